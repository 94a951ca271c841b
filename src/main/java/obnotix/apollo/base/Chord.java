/*
 * Holds a chord as a spelled root, a chord type and an optional bass, and derives its notes and
 * name from them. parse splits text into root, suffix and bass, then looks the type up in one
 * shared ChordCatalog. getRootNote places the root relative to the bass. getNotes and getName put
 * the bass first only when its spelling differs from the root's.
 */
package obnotix.apollo.base;

import java.util.ArrayList;

import obnotix.apollo.base.chords.ChordEntry;
import obnotix.apollo.base.chords.ChordSource;
import obnotix.apollo.chords.ChordCatalog;
import obnotix.apollo.voicing.Inversions;

/**
 * A chord: a root name, its type (source) as spelled (entry), and an optional bass note.
 */
public final class Chord {

    private static final ChordCatalog catalog = new ChordCatalog();

    private final NoteName root;
    private final ChordSource source;
    private final ChordEntry entry;
    private final Note bass;

    public Chord(NoteName root, ChordSource source, ChordEntry entry, Note bass) {
        this.root = root;
        this.source = source;
        this.entry = entry;
        this.bass = bass;
    }

    public Chord(NoteName root, ChordSource source, ChordEntry entry) {
        this(root, source, entry, null);
    }

    /** The source is looked up in the chord catalog; null when the entry names no type. */
    public Chord(NoteName root, ChordEntry entry) {
        this(root, catalog.findChordType(entry), entry, null);
    }

    /** Root, suffix and an optional "/bass", e.g. "Cm7" or "F#maj7/A". The bass goes in octave 3. */
    public static Chord parse(String text) {
        // The root is the first character plus any run of accidental marks after it, so "Bbm"
        // gives the root "Bb".
        int rootEnd = 1;
        while (rootEnd < text.length() && "♯#♭b".indexOf(text.charAt(rootEnd)) >= 0) rootEnd++;
        NoteName root = NoteName.parse(text.substring(0, rootEnd));
        String suffix = text.substring(rootEnd);
        int slash = suffix.lastIndexOf('/');
        // A slash counts only when a note name follows it. Example: "Cm7/9" keeps the whole suffix
        // "m7/9" as the entry.
        if (slash >= 0 && suffix.substring(slash + 1).matches("[A-G][♯#♭b]*")) {
            ChordEntry entry = new ChordEntry(suffix.substring(0, slash));
            Note bass = Note.inOctave(NoteName.parse(suffix.substring(slash + 1)), 3);
            return new Chord(root, catalog.findChordType(entry), entry, bass);
        }
        return new Chord(root, new ChordEntry(suffix));
    }

    public NoteName getRootName() {
        return root;
    }

    /** The root in octave 4, or with a bass, the nearest root at or above the bass. */
    public Note getRootNote() {
        if (bass == null) return Note.inOctave(root, 4);
        // Adds the rising distance from the bass's pitch class to the root's. Example F♯maj7/A:
        // bass A3 is 57, and (6 - 9) mod 12 = 9, so the root is F♯4 at 66.
        return new Note(root, bass.getMidiNumber() + Math.floorMod(root.getPitchClass() - bass.getNoteName().getPitchClass(), 12));
    }

    /** The bass, or the root note when none is set. */
    public Note getBassNote() {
        return bass != null ? bass : getRootNote();
    }

    public ChordSource getSource() {
        return source;
    }

    public ChordEntry getEntry() {
        return entry;
    }

    /** The formula upward from the root note, with a bass of another name first. */
    public ArrayList<Note> getNotes() {
        ArrayList<Note> notes = Inversions.buildVoicing(getRootNote(), source.getStructure().getIntervals());
        // bass cannot be null here, because without one getBassNote returns the root note, whose
        // name is root. Comparing names with != works because each spelling has exactly one
        // NoteName.
        if (getBassNote().getNoteName() != root) notes.add(0, bass);
        return notes;
    }

    /** Root and symbol, plus "/bass" when the bass has another name. */
    public String getName(Labels.NameStyle style) {
        String name = root.getLabel(style) + entry;
        return getBassNote().getNoteName() != root ? name + "/" + bass.getNoteName().getLabel(style) : name;
    }
}
