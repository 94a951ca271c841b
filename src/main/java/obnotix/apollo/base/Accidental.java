/*
 * Offsets run from -2 to 2; NoteName indexes its table by offset + 2, and Note adds the offset to
 * the letter's semitones.
 */
package obnotix.apollo.base;

/**
 * The accidental of a spelled note, with its semitone offset and its glyph.
 */
public enum Accidental {
    DOUBLE_FLAT(-2, "♭♭"), FLAT(-1, "♭"), NATURAL(0, ""), SHARP(1, "♯"), DOUBLE_SHARP(2, "♯♯");

    final int offset;
    final String symbol;

    Accidental(int offset, String symbol) {
        this.offset = offset;
        this.symbol = symbol;
    }
}
