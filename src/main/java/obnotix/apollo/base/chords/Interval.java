/*
 * Parses one degree token into a degree number and its distance in semitones above the root.
 */
package obnotix.apollo.base.chords;

import obnotix.apollo.base.NoteName;

/**
 * One degree of a formula, such as "1", "♭3", "♯11" or "♭♭7".
 */
public final class Interval {


    private final String token;
    private final int degree;
    private final int semitones;

    public Interval(String token) {
        this.token = token;
        int i = 0;
        int offset = 0;
        // Only ♭ and ♯ are read as marks; an ASCII # or b reaches parseInt and throws
        // NumberFormatException.
        for (; token.charAt(i) == '♭' || token.charAt(i) == '♯'; i++)
            offset += token.charAt(i) == '♯' ? 1 : -1;
        degree = Integer.parseInt(token.substring(i));
        // Degrees above 7 add an octave. Example: ♯11 is 12 + 5 + 1 = 18, and ♭♭7 is 11 - 2 = 9.
        semitones = (degree - 1) / 7 * 12 + NoteName.LETTER_SEMITONES[(degree - 1) % 7] + offset;
    }

    public int getDegree() {
        return degree;
    }

    public int getSemitones() {
        return semitones;
    }

    @Override
    public String toString() {
        return token;
    }
}
