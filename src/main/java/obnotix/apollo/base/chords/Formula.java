/*
 * Parses a formula once into Intervals in written order; callers get the stored list.
 */
package obnotix.apollo.base.chords;

import java.util.ArrayList;

/**
 * A comma-separated list of degrees, e.g. "1,♭3,5", as Intervals.
 */
public final class Formula {

    private final ArrayList<Interval> intervals = new ArrayList<Interval>();

    public Formula(String text) {
        // Tokens are trimmed, so "1, ♭3, 5" parses the same as "1,♭3,5".
        for (String token : text.split(","))
            intervals.add(new Interval(token.trim()));
    }

    public ArrayList<Interval> getIntervals() {
        return intervals;
    }
}
