/*
 * Maps each letter to its name in every NameStyle; NoteName.getLabel reads these by letter index.
 */
package obnotix.apollo.base;

import java.util.Arrays;

import obnotix.apollo.format.LabelFormattable;

/**
 * The labels of the seven natural notes, C to B, in each naming style.
 */
public enum Labels implements LabelFormattable {
    C("C", "Do"), D("D", "Re"), E("E", "Mi"), F("F", "Fa"), G("G", "Sol"), A("A", "La"), B("B", "Si");

    /** Letter names (NONE) and fixed-do solfège. */
    public enum NameStyle { NONE, SOLFEGE }

    public static final Iterable<Labels> allLabels = Arrays.asList(values());

    private final String[] names;

    Labels(String... names) {
        this.names = names;
    }

    @Override
    public String format(NameStyle style) {
        // Indexes by ordinal, so each constant's names must follow NameStyle's order: NONE, then
        // SOLFEGE.
        return names[style.ordinal()];
    }
}
