/*
 * Maps a BPM to a term by counting how many thresholds it reaches.
 */
package obnotix.android.shared.minipiano.helper;

/**
 * The Italian tempo marking for a number of beats per minute.
 */
public class TempoTerms {

    /**
     * Ascending lower bounds for TERMS[1] onward; TERMS holds one more entry than UPPER.
     */
    private static final int[] UPPER = {20, 40, 60, 66, 76, 108, 120, 156, 176, 200};
    private static final String[] TERMS = {
        "Larghissimo", "Grave", "Largo", "Larghetto", "Adagio", "Andante", "Moderato", "Allegro",
        "Vivace", "Presto", "Prestissimo"
    };

    public String getTerm(int bpm) {
        // Example: 120 reaches every bound from 20 up to 120, so i is 7 and the term is Allegro;
        // below 20, i stays 0.
        int i = 0;
        while (i < UPPER.length && bpm >= UPPER[i]) i++;
        return TERMS[i];
    }
}
