package obnotix.apollo.base;

import java.util.Arrays;

import obnotix.apollo.format.LabelFormattable;

/**
 * The labels of the seven natural notes, C to B, in each naming style.
 */
public enum Labels implements LabelFormattable {
    C("C", "C", "Do"), D("D", "D", "Re"), E("E", "E", "Mi"), F("F", "F", "Fa"),
    G("G", "G", "Sol"), A("A", "A", "La"), B("B", "H", "Si");

    /** Letter names (NONE), German names with H for B, and fixed-do solfège. */
    public enum NameStyle { NONE, GERMAN, SOLFEGE }

    public static final Iterable<Labels> allLabels = Arrays.asList(values());

    private final String[] names;

    Labels(String... names) {
        this.names = names;
    }

    @Override
    public String format(NameStyle style) {
        return names[style.ordinal()];
    }
}
