/*
 * Keeps every letter-and-accidental spelling as a single shared instance in a 7 by 5 table built
 * once at class load, so NoteName values can be compared with ==. of looks a spelling up by letter
 * and offset, or by pitch class, and parse turns text into one.
 */
package obnotix.apollo.base;

/**
 * A spelled pitch class: a letter and an accidental, no octave. There is one instance per
 * spelling, so equal names are the same object.
 */
public final class NoteName {

    public static final int[] LETTER_SEMITONES = {0, 2, 4, 5, 7, 9, 11};
    private static final NoteName[][] names = new NoteName[7][5];
    /**
     * The letter of each pitch class's sharp spelling. Example: pitch class 6 maps to 3, F, giving
     * F♯.
     */
    private static final int[] SHARP_LETTERS = {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6};

    static {
        for (int l = 0; l < 7; l++)
            for (Accidental a : Accidental.values())
                names[l][a.offset + 2] = new NoteName(l, a);
    }

    final int letter;
    private final Accidental accidental;

    private NoteName(int letter, Accidental accidental) {
        this.letter = letter;
        this.accidental = accidental;
    }

    /** letter is 0 (C) to 6 (B); null when the offset needs more than two accidentals. */
    static NoteName of(int letter, int offset) {
        return Math.abs(offset) > 2 ? null : names[letter][offset + 2];
    }

    /** The pitch class spelled with sharps on the black keys. */
    static NoteName of(int pitchClass) {
        int l = SHARP_LETTERS[pitchClass];
        // Example: pitch class 6 has letter 3 at 5 semitones, so the index is 6 - 5 + 2 = 3, an
        // offset of +1.
        return names[l][pitchClass - LETTER_SEMITONES[l] + 2];
    }

    /** Parses a letter A-G followed by any of ♯ # ♭ b, e.g. "E", "F#", "B♭". */
    public static NoteName parse(String text) {
        int letter = "CDEFGAB".indexOf(text.charAt(0));
        int offset = 0;
        // Marks cancel each other out, so "F#b" parses as F. Any other character makes the text
        // invalid.
        for (int i = 1; i < text.length(); i++) {
            if ("♯#".indexOf(text.charAt(i)) >= 0) offset++;
            else if ("♭b".indexOf(text.charAt(i)) >= 0) offset--;
            else letter = -1;
        }
        NoteName name = letter < 0 ? null : of(letter, offset);
        if (name == null) throw new IllegalArgumentException("Not a note name: " + text);
        return name;
    }

    public int getPitchClass() {
        // floorMod wraps C♭ to 11 and B♯ to 0.
        return Math.floorMod(LETTER_SEMITONES[letter] + accidental.offset, 12);
    }

    public Accidental getAccidental() {
        return accidental;
    }

    public String getLabel(Labels.NameStyle style) {
        return Labels.values()[letter].format(style) + accidental.symbol;
    }

    @Override
    public String toString() {
        return getLabel(Labels.NameStyle.NONE);
    }
}
