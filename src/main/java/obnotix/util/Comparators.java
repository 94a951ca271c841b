/*
 * Orders chord entries by their string form, with shorter strings first and String.compareTo
 * breaking ties, so "m" (1) sorts before "m7" (2) and "m7" before "maj7" (4).
 */
package obnotix.util;

import java.util.Comparator;

import obnotix.apollo.base.chords.ChordEntry;

public final class Comparators {

    /** Shorter symbols first, then alphabetical. */
    public static final Comparator<ChordEntry> byChordType = new Comparator<ChordEntry>() {
        @Override
        public int compare(ChordEntry a, ChordEntry b) {
            int byLength = Integer.compare(a.toString().length(), b.toString().length());
            return byLength != 0 ? byLength : a.toString().compareTo(b.toString());
        }
    };
}
