/*
 * Prepares Android resources and library classes so a plain Maven build can compile and unit-test
 * against AARs with the older aapt tool. main drives the work. It first sets fwApi and reads the
 * framework's attribute names into fwAttrs. Then, for each AAR, it unpacks the archive, copies its
 * jars into the class output and rewrites its res tree through fixRes, which calls expandMacros,
 * fixValues, extractInline and forwardIds. Finally it runs aapt over the app and AAR resources and
 * patches chosen R files with ownResources. The static counters are shared by the fix methods and
 * read only by the summary, and every fatal problem goes through fail, which ends the JVM.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Android resource step for a Maven build, run as a JDK single-file program:
 *   java build/AndroidRes.java <project.build.directory> [pkg:pkg...]   (cwd = project base dir; the packages
 *   get an R class too)
 * 1. unzips each target/aar-files/*.aar (copied there by maven-dependency-plugin) to target/aar/NAME/
 *    (classes.jar, libs/*.jar, res/**, AndroidManifest.xml) and extracts classes.jar + libs/*.jar
 *    into target/classes, so the AARs' classes are on the compile and test class path;
 * 2. rewrites AAPT2-only syntax in the AARs' res/ so Debian's aapt (v1) accepts it:
 *    <id name=..> -> <item type="id" ..>, format= on android: attrs in declare-styleable dropped,
 *    <macro>s expanded, <dimen>N%</dimen> -> <item type="dimen">,
 *    inline <aapt:attr> extracted into separate files (as AAPT2 does), "@id/x" -> "@+id/x" in XML files;
 *    and downgrades to the framework's API level (29): drops res dirs qualified -vNN above it, style items
 *    and XML attributes naming android: attrs it lacks, renames such attrs in declare-styleable to
 *    android_X (so R.styleable.Foo_android_X still exists);
 * 3. runs aapt: R.java for the app package + every AAR package with res/ (--extra-packages)
 *    into target/generated-sources/r, and target/resources.ap_ for Robolectric; in the R of each package given,
 *    a field reads the package's own resource where one is named with its prefix (see ownResources).
 */
public class AndroidRes {
  /**
   * Compared with attribute namespace URIs in forwardIds, and used by extractInline when it sets
   * or declares android: attributes.
   */
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  /**
   * Namespace of the aapt:attr elements that extractInline looks up, which is why the parser must
   * be namespace-aware.
   */
  static final String AAPT_NS = "http://schemas.android.com/aapt";

  /**
   * a[0] is the build directory and defaults to target; a[1], if given, is a colon-separated
   * package list for which ownResources runs.
   */
  public static void main(String[] a) throws Exception {
    Path target = Paths.get(a.length > 0 ? a[0] : "target");
    String fw = System.getenv().getOrDefault("ANDROID_FRAMEWORK_RES",
        "/usr/share/android-framework-res/framework-res.apk");
    // This check runs before anything is unpacked, so a missing framework file stops the build
    // with exit status 1.
    if (!Files.exists(Paths.get(fw))) fail(fw + " missing: apt-get install -y aapt android-framework-res");
    Path aarFiles = target.resolve("aar-files"), aarDir = target.resolve("aar"),
         classes = target.resolve("classes"), gen = target.resolve("generated-sources/r");
    Files.createDirectories(aarDir);
    Files.createDirectories(classes);
    // Must be set before any fixRes call, which compares -vNN qualifiers against it; a non-numeric
    // value makes parseInt throw.
    fwApi = Integer.parseInt(System.getenv().getOrDefault("ANDROID_FRAMEWORK_API", "29"));
    // Also needed before fixRes, because unknownAndroidAttr and forwardIds read this set.
    fwAttrs = frameworkAttrs(fw);

    List<Path> aars;
    // The aar-files directory must exist, since Files.list throws when it does not.
    try (Stream<Path> s = Files.list(aarFiles)) {
      // Sorting by path gives the same -S order and package order on every run.
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    // target/classes wiped (e.g. by the IDE) but target/aar kept: extract everything again
    Path marker = classes.resolve(".aar-classes");
    // When the marker is absent, every AAR is unpacked again even if its stamp is current.
    boolean classesFresh = !Files.exists(marker);
    List<String> resArgs = new ArrayList<>(), pkgs = new ArrayList<>();
    for (Path aar : aars) {
      // Example: aar-files/core.aar is unpacked to aar/core.
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path d = aarDir.resolve(name), stamp = d.resolve(".done");
      // An AAR is redone when the class output was wiped, when it has no stamp, or when its stamp
      // is older than the .aar, for instance after a newer copy replaced it.
      if (classesFresh || !Files.exists(stamp)
          || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
        // Clearing first means files that a newer AAR no longer contains do not linger.
        deleteTree(d);
        unzip(aar, d, n -> n.equals("classes.jar") || n.equals("AndroidManifest.xml") || n.equals("R.txt")
            || (n.startsWith("libs/") && n.endsWith(".jar")) || n.startsWith("res/"));
        // classes.jar comes first and the libs jars follow in sorted order; because of
        // REPLACE_EXISTING, a later jar's file overwrites an earlier one with the same name.
        for (Path j : jarsIn(d)) {
          // keep META-INF/*.kotlin_module (Kotlin needs them to see top-level functions) and services/
          unzip(j, classes, n -> !n.endsWith("module-info.class") && !n.startsWith("META-INF/versions/")
              && !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)"));
        }
        // The res fixes run only on a fresh unpack, so already rewritten files are never fixed
        // twice.
        if (Files.isDirectory(d.resolve("res"))) fixRes(d.resolve("res"));
        // The stamp is written last, so if any step above throws, it is missing and the next run
        // redoes this AAR.
        Files.writeString(stamp, "");
      }
      // This is also checked for AARs skipped above, whose res was fixed on an earlier run.
      boolean hasRes = Files.isDirectory(d.resolve("res"));
      if (hasRes) { resArgs.add("-S"); resArgs.add(d.resolve("res").toString()); }
      // an R class for every AAR that has res/ or a non-empty R.txt (its code may use its own R)
      if (hasRes || (Files.exists(d.resolve("R.txt")) && Files.size(d.resolve("R.txt")) > 0)) {
        String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
        // manifestPackage gives null for a missing manifest or a missing package attribute; a
        // package shared by several AARs is listed once.
        if (pkg != null && !pkgs.contains(pkg)) pkgs.add(pkg);
      }
    }

    if (a.length > 1) for (String pkg : a[1].split(":")) if (!pkgs.contains(pkg)) pkgs.add(pkg);   // the app's own R packages
    // The marker is written before aapt runs, so a failing aapt does not force every AAR to be
    // unpacked again.
    Files.writeString(marker, "");
    // Clearing this directory keeps R files of packages that are no longer listed out of the
    // generated sources.
    deleteTree(gen);
    Files.createDirectories(gen);
    // -f overwrites existing output, -m writes R.java under package directories, and
    // --auto-add-overlay lets later -S directories add resources the first one lacks.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
    cmd.addAll(resArgs);                       // app res first: left-most -S wins
    if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
    cmd.addAll(List.of("-I", fw, "--extra-packages", String.join(":", pkgs),
        "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
    Process p;
    try {
      // inheritIO sends aapt's messages straight to the build log.
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      fail("aapt not runnable (apt-get install -y aapt android-framework-res): " + e.getMessage());
      // fail never returns, but the compiler cannot know that, so this return keeps p definitely
      // assigned.
      return;
    }
    if (p.waitFor() != 0) fail("aapt failed: " + String.join(" ", cmd));
    // This runs only after aapt has written the files. For package a.b.c the file is
    // gen/a/b/c/R.java, and a missing file makes readAllLines throw.
    if (a.length > 1) for (String pkg : a[1].split(":")) ownResources(gen.resolve(pkg.replace('.', '/') + "/R.java"), pkg);
    // a hand-written R.java for the app package (ids pinned by res/values/public.xml) wins over aapt's
    String appPkg = manifestPackage(Paths.get("src/main/AndroidManifest.xml"));
    String rel = appPkg.replace('.', '/') + "/R.java";
    // Either source tree counts, and only aapt's copy for the app package is removed; library R
    // files stay.
    if (Files.exists(Paths.get("src/main/java", rel)) || Files.exists(Paths.get("src/main/kotlin", rel)))
      Files.deleteIfExists(gen.resolve(rel));
    // The downgrade note is added only when this run dropped some directory or attribute, since
    // the counters start at zero in each JVM.
    System.out.println("[android-res] " + aars.size() + " AARs, R.java for app + " + pkgs.size()
        + " library packages, " + target.resolve("resources.ap_")
        + (droppedDirs + droppedAttrs > 0 ? " (API " + fwApi + " downgrade in this run: " + droppedDirs
           + " res dirs dropped, " + droppedAttrs + " newer android: attrs dropped/renamed)" : ""));
  }

  /** One resource table serves every R class. A resource named after the package's last segment plus "_" and a
   *  name (minipiano_y) is that package's own: its R field of that type and name (R.string.y) gets the resource's id,
   *  so the package's code keeps the name it reads while the other R classes keep the shared resource. */
  static void ownResources(Path r, String pkg) throws IOException {
    // The prefix is the last package segment plus an underscore, and a package without dots uses
    // its whole name. type starts empty and then tracks the enclosing R inner class.
    String prefix = pkg.substring(pkg.lastIndexOf('.') + 1) + "_", type = "";
    // These patterns match only aapt's one-line field form with a hex value, so styleable index
    // fields, which are decimal, and int[] arrays are never touched.
    java.util.regex.Pattern cls = java.util.regex.Pattern.compile("\\s*public static final class (\\w+) \\{"),
        field = java.util.regex.Pattern.compile("(\\s*public static final int )(\\w+)=(0x\\w+);");
    List<String> lines = Files.readAllLines(r);
    Map<String, String> own = new HashMap<>();
    // First pass: record type.name to id for each prefixed field. For package a.b.keychord, the
    // field keychord_title in class string records string.title with that field's id.
    for (String l : lines) {
      java.util.regex.Matcher c = cls.matcher(l), f = field.matcher(l);
      if (c.matches()) type = c.group(1);
      else if (f.matches() && f.group(2).startsWith(prefix))
        own.put(type + "." + f.group(2).substring(prefix.length()), f.group(3));
    }
    // Second pass: every field whose type.name was recorded takes the recorded id, while the
    // prefixed field keeps its own. group(1) keeps the original indentation and modifiers, so only
    // the value changes.
    for (int i = 0; i < lines.size(); i++) {
      java.util.regex.Matcher c = cls.matcher(lines.get(i)), f = field.matcher(lines.get(i));
      if (c.matches()) type = c.group(1);
      else if (f.matches() && own.containsKey(type + "." + f.group(2)))
        lines.set(i, f.group(1) + f.group(2) + "=" + own.get(type + "." + f.group(2)) + ";");
    }
    // The file is rewritten in place as UTF-8 with the platform's line separator.
    Files.write(r, lines);
  }

  /**
   * The counters grow across all AARs of one run and are read only by main's summary.
   */
  static int fwApi, droppedDirs, droppedAttrs;
  static Set<String> fwAttrs;

  /** names of android:attr/* in the framework-res.apk that aapt links against */
  static Set<String> frameworkAttrs(String fw) throws Exception {
    // Merging stderr into stdout lets one reader drain all output, so aapt cannot block on a full
    // error pipe.
    Process p = new ProcessBuilder("aapt", "dump", "resources", fw).redirectErrorStream(true).start();
    Set<String> r = new HashSet<>();
    try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      for (String l; (l = br.readLine()) != null; ) {
        // Example: a spec resource line containing " android:attr/textSize:" yields textSize. The
        // name starts 14 characters past the match, the length of " android:attr/", and ends at
        // the next colon.
        int i = l.indexOf(" android:attr/");
        if (l.contains("spec resource") && i > 0) r.add(l.substring(i + 14, l.indexOf(':', i + 14)));
      }
    }
    // The exit code is not checked; an empty result is what counts as failure.
    p.waitFor();
    if (r.isEmpty()) fail("could not read attrs of " + fw);
    return r;
  }

  /**
   * Example: android:textSize checks textSize after skipping the 8 characters of "android:"; a
   * name without that prefix is never unknown.
   */
  static boolean unknownAndroidAttr(String qname) {
    return qname.startsWith("android:") && !fwAttrs.contains(qname.substring(8));
  }

  /**
   * Exits with status 1, so no caller continues after it.
   */
  static void fail(String msg) { System.err.println("[android-res] " + msg); System.exit(1); }

  static List<Path> jarsIn(Path d) throws IOException {
    List<Path> r = new ArrayList<>();
    if (Files.exists(d.resolve("classes.jar"))) r.add(d.resolve("classes.jar"));
    if (Files.isDirectory(d.resolve("libs"))) try (Stream<Path> s = Files.list(d.resolve("libs"))) {
      s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(r::add);
    }
    return r;
  }

  /**
   * Lets unzip take lambdas that choose entries by their path inside the archive.
   */
  interface Filter { boolean take(String name); }

  static void unzip(Path zip, Path dest, Filter f) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        // Directory entries are skipped, and parent directories are created as files are written.
        if (e.isDirectory() || !f.take(e.getName())) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // An entry whose normalized path leaves dest, such as ../x, is skipped without notice.
        if (!out.startsWith(dest.normalize())) continue;
        Files.createDirectories(out.getParent());
        // Copying from the ZipInputStream reads only the current entry's bytes.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse path order lists children before their parent, so each directory is empty by the
      // time it is deleted; a missing path does nothing.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static DocumentBuilder builder() throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed for getElementsByTagNameNS and for the getNamespaceURI and
    // getLocalName checks in extractInline and forwardIds.
    f.setNamespaceAware(true);
    return f.newDocumentBuilder();
  }

  static String manifestPackage(Path m) throws Exception {
    if (!Files.exists(m)) return null;
    // getAttribute gives an empty string for an absent attribute, which becomes null here, just as
    // a missing file does.
    String pkg = builder().parse(m.toFile()).getDocumentElement().getAttribute("package");
    return pkg.isEmpty() ? null : pkg;
  }

  static void write(Document doc, Path out) throws Exception {
    // An identity transform writes the DOM as it stands and overwrites out.
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream os = Files.newOutputStream(out)) {
      t.transform(new DOMSource(doc), new StreamResult(os));
    }
  }

  static void fixRes(Path res) throws Exception {
    // resource dirs for API levels above the framework's (e.g. values-v31) can't link: drop them
    try (Stream<Path> s = Files.list(res)) {
      for (Path dir : s.collect(Collectors.toList())) {
        // Example: values-v31 gives 31, above the default 29, and is deleted, while drawable-v21
        // stays; values-night-v31 also matches.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-v(\\d+)(-|$)").matcher(dir.getFileName().toString());
        if (m.find() && Integer.parseInt(m.group(1)) > fwApi) { deleteTree(dir); droppedDirs++; }
      }
    }
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(res)) {
      // The list is collected after the deletions, so dropped folders are not visited; files that
      // extractInline creates later are not in it.
      xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    // Macros are handled first over every file, so the later parses already see expanded values
    // and no <macro> elements.
    expandMacros(xmls);
    for (Path x : xmls) {
      // dir is the immediate folder, such as layout-land. raw files are left alone, and
      // extractInline runs before forwardIds, which re-reads the rewritten file.
      String dir = x.getParent().getFileName().toString();
      if (dir.startsWith("values")) fixValues(x);
      else if (!dir.startsWith("raw")) { extractInline(x); forwardIds(x); }
    }
  }

  /** AAPT2 <macro name="m">value</macro> (material 1.6+): removed, "@macro/m" replaced by its value. */
  static void expandMacros(List<Path> xmls) throws Exception {
    // There is one map per AAR, and a later macro with the same name replaces an earlier one.
    Map<String, String> macros = new HashMap<>();
    for (Path x : xmls) {
      if (!x.getParent().getFileName().toString().startsWith("values")) continue;
      String s = Files.readString(x);
      // A plain text check avoids parsing values files that contain no macro.
      if (!s.contains("<macro")) continue;
      Document doc = builder().parse(x.toFile());
      for (Element m : elements(doc, "macro")) {
        macros.put(m.getAttribute("name"), m.getTextContent().trim());
        // Removing elements inside this loop works because elements returns a copied list.
        m.getParentNode().removeChild(m);
      }
      write(doc, x);
    }
    if (macros.isEmpty()) return;
    java.util.regex.Pattern ref = java.util.regex.Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    for (Path x : xmls) {
      String s = Files.readString(x);
      if (!s.contains("@macro/")) continue;
      // Up to ten rounds resolve macros whose values name other macros. An unknown name is
      // replaced by itself, so only the round limit ends the loop, and quoteReplacement keeps $
      // and backslashes in values literal.
      for (int round = 0; round < 10 && s.contains("@macro/"); round++) {
        s = ref.matcher(s).replaceAll(mr -> java.util.regex.Matcher.quoteReplacement(
            macros.getOrDefault(mr.group(1), mr.group())));
      }
      Files.writeString(x, s);
    }
  }

  /** AAPT2-only forms in values files. */
  static void fixValues(Path x) throws Exception {
    Document doc = builder().parse(x.toFile());
    boolean changed = false;
    for (Element id : elements(doc, "id")) {          // <id name="x"/> -> <item type="id" name="x"/>
      // Only an <id> directly under the root element is renamed.
      if (id.getParentNode() != doc.getDocumentElement()) continue;
      doc.renameNode(id, null, "item");
      id.setAttribute("type", "id");
      changed = true;
    }
    for (Element dm : elements(doc, "dimen")) {       // <dimen>30%</dimen> -> <item type="dimen">30%</item>
      // Only percentage values change; <dimen>16dp</dimen> is left as it is.
      if (dm.getTextContent().trim().endsWith("%")) {
        doc.renameNode(dm, null, "item");
        dm.setAttribute("type", "dimen");
        changed = true;
      }
    }
    for (Element ds : elements(doc, "declare-styleable")) {  // <attr name="android:x" format=".."/> in a styleable
      for (Element at : elements(ds, "attr")) {
        String n = at.getAttribute("name");
        if (unknownAndroidAttr(n)) {             // e.g. android:lStar (API 31): R.styleable field name stays
          at.setAttribute("name", "android_" + n.substring(8));    // X_android_lStar
          droppedAttrs++;
          // The renamed attr is now declared locally, so it gets an all-types format when it has
          // none.
          if (!at.hasAttribute("format")) at.setAttribute("format", "float|integer|reference|color|dimension|boolean|string|enum|flags|fraction");
          changed = true;
        } else if (n.startsWith("android:") && at.hasAttribute("format")) {
          at.removeAttribute("format");
          changed = true;
        }
      }
    }
    for (Element st : elements(doc, "style")) {    // <item name="android:X"> with X newer than the framework
      for (Element it : elements(st, "item")) {
        // Each dropped item adds one to droppedAttrs.
        if (unknownAndroidAttr(it.getAttribute("name"))) { st.removeChild(it); changed = true; droppedAttrs++; }
      }
    }
    // Unchanged files are not rewritten.
    if (changed) write(doc, x);
  }

  /**
   * Copies the live NodeList so callers can rename or remove nodes while looping; it matches
   * descendants at any depth by tag name.
   */
  static List<Element> elements(Node root, String tag) {
    NodeList nl = root instanceof Document ? ((Document) root).getElementsByTagName(tag)
        : ((Element) root).getElementsByTagName(tag);
    List<Element> r = new ArrayList<>();
    for (int i = 0; i < nl.getLength(); i++) r.add((Element) nl.item(i));
    return r;
  }

  /** AAPT2 accepts forward references "@id/x" to ids declared later with "@+id/x"; aapt v1 does not.
   *  Also drops android:X attributes the (older) framework-res does not define. */
  static void forwardIds(Path x) throws Exception {
    Document doc = builder().parse(x.toFile());
    boolean changed = false;
    // Visits every element in document order; removing attributes does not change this list.
    NodeList all = doc.getElementsByTagName("*");
    for (int i = 0; i < all.getLength(); i++) {
      Element el = (Element) all.item(i);
      NamedNodeMap as = el.getAttributes();
      // Attributes are removed after the inner loop, because removing from the NamedNodeMap while
      // indexing it would skip the next attribute.
      List<Attr> drop = new ArrayList<>();
      for (int j = 0; j < as.getLength(); j++) {
        Attr at = (Attr) as.item(j);
        // Example: @id/title becomes @+id/title, and values that already start with @+id/ do not
        // match.
        if (at.getValue().startsWith("@id/")) { at.setValue("@+id/" + at.getValue().substring(4)); changed = true; }
        // The test uses the namespace URI, so any prefix bound to the android namespace counts;
        // xmlns declarations are in their own namespace and are kept.
        if (ANDROID_NS.equals(at.getNamespaceURI()) && !fwAttrs.contains(at.getLocalName())) drop.add(at);
      }
      for (Attr at : drop) { el.removeAttributeNode(at); changed = true; droppedAttrs++; }   // attribute newer than the framework
    }
    if (changed) write(doc, x);
  }

  /** <aapt:attr name="android:drawable"><vector/></aapt:attr> -> android:drawable="@drawable/file__0" + new file. */
  static void extractInline(Path x) throws Exception {
    Document doc = builder().parse(x.toFile());
    NodeList nl = doc.getElementsByTagNameNS(AAPT_NS, "attr");
    if (nl.getLength() == 0) return;
    List<Element> inl = new ArrayList<>();
    // The elements are copied first, because removing one from the DOM would shift the live list.
    for (int i = 0; i < nl.getLength(); i++) inl.add((Element) nl.item(i));
    String dir = x.getParent().getFileName().toString();
    // Example: drawable-v24 gives drawable and layout gives layout; the result becomes the
    // reference type.
    String type = dir.contains("-") ? dir.substring(0, dir.indexOf('-')) : dir;
    String base = x.getFileName().toString().replaceAll("\\.xml$", "");
    int n = 0;
    for (Element ia : inl) {
      Element child = null;
      for (Node c = ia.getFirstChild(); c != null; c = c.getNextSibling())
        if (c instanceof Element) { child = (Element) c; break; }
      if (child == null) continue;
      // Example: in ic_star.xml the first two inline elements become ic_star__0.xml and
      // ic_star__1.xml in the same folder; n advances only for an aapt:attr that holds an element.
      String newName = base + "__" + (n++);
      Document nd = builder().newDocument();
      Element root = (Element) nd.importNode(child, true);
      nd.appendChild(root);
      // In the source file the android namespace was declared on an ancestor, so the new root
      // declares it itself.
      root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
      write(nd, x.resolveSibling(newName + ".xml"));
      // Nested aapt:attr elements inside the new file follow the same rule and get names like
      // ic_star__0__0.
      extractInline(x.resolveSibling(newName + ".xml"));   // nested inline resources
      Element parent = (Element) ia.getParentNode();
      String attr = ia.getAttribute("name");                // e.g. android:drawable
      // android: names are set in the android namespace, and any other name is set as a plain
      // attribute under its qualified name.
      if (attr.startsWith("android:"))
        parent.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + newName);
      else
        parent.setAttribute(attr, "@" + type + "/" + newName);
      parent.removeChild(ia);
    }
    // Written whenever at least one aapt:attr was found.
    write(doc, x);
  }
}
