package obnotix.apollo.base.chords;

/**
 * One degree of a formula, such as "1", "♭3", "♯11" or "♭♭7".
 */
public final class Interval {

    private static final int[] DEGREE_SEMITONES = {0, 2, 4, 5, 7, 9, 11};

    private final String token;
    private final int degree;
    private final int semitones;

    public Interval(String token) {
        this.token = token;
        int i = 0;
        int offset = 0;
        for (; token.charAt(i) == '♭' || token.charAt(i) == '♯'; i++)
            offset += token.charAt(i) == '♯' ? 1 : -1;
        degree = Integer.parseInt(token.substring(i));
        semitones = (degree - 1) / 7 * 12 + DEGREE_SEMITONES[(degree - 1) % 7] + offset;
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
