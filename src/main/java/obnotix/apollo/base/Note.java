/*
 * Pairs a NoteName with a MIDI number, so one pitch can carry different spellings, such as C♯4 and
 * D♭4 at 61. The constructor that takes a bare number falls back on sharps, while inOctave, parse
 * and plus keep a chosen spelling. toString rebuilds the octave from the spelling, so C♭4 prints
 * as C♭4 even though its number is 59.
 */
package obnotix.apollo.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obnotix.apollo.base.chords.Interval;

/**
 * A spelled note with its MIDI number (C4 = 60). Notes are ordered by pitch.
 */
public final class Note implements Comparable<Note> {

    private static final Pattern NOTE = Pattern.compile("([A-G][♯#♭b]*)(-?\\d+)");

    private final NoteName name;
    private final int midiNumber;

    Note(NoteName name, int midiNumber) {
        this.name = name;
        this.midiNumber = midiNumber;
    }

    /** The note with this MIDI number, black keys spelled with sharps. */
    public Note(int midiNumber) {
        this(NoteName.of(Math.floorMod(midiNumber, 12)), midiNumber);
    }

    static Note inOctave(NoteName name, int octave) {
        // Example: B♭2 is 3 * 12 + 11 - 1 = 46.
        return new Note(name, (octave + 1) * 12 + NoteName.LETTER_SEMITONES[name.letter] + name.getAccidental().offset);
    }

    /** Scientific pitch notation: "C4", "F#3", "B♭2". */
    public static Note parse(String text) {
        Matcher m = NOTE.matcher(text);
        if (!m.matches()) throw new IllegalArgumentException("Not a note: " + text);
        return inOctave(NoteName.parse(m.group(1)), Integer.parseInt(m.group(2)));
    }

    public NoteName getNoteName() {
        return name;
    }

    public int getMidiNumber() {
        return midiNumber;
    }

    public PitchClass getPitchClass() {
        return new PitchClass(Math.floorMod(midiNumber, 12));
    }

    /** Octave moves keep the spelling; other moves are spelled with sharps. */
    public Note transpose(int semitones) {
        // Any multiple of 12, including zero and negative multiples, keeps the name.
        return semitones % 12 == 0 ? new Note(name, midiNumber + semitones) : new Note(midiNumber + semitones);
    }

    /** The note the interval above this one, spelled on the interval's degree. */
    public Note plus(Interval interval) {
        int midi = midiNumber + interval.getSemitones();
        int letter = (name.letter + interval.getDegree() - 1) % 7;
        // The spelling is whichever accidental turns the target letter into the target pitch.
        // Example: C4 plus ♭3 gives the letter E and an offset of (63 - 4 + 6) mod 12 - 6 = -1, so
        // the result is E♭4.
        NoteName spelled = NoteName.of(letter, Math.floorMod(midi - NoteName.LETTER_SEMITONES[letter] + 6, 12) - 6);
        // Offsets beyond two accidentals have no NoteName, so the sharp spelling is used instead.
        return spelled == null ? new Note(midi) : new Note(spelled, midi);
    }

    @Override
    public int compareTo(Note other) {
        return Integer.compare(midiNumber, other.midiNumber);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Note && ((Note) o).name == name && ((Note) o).midiNumber == midiNumber;
    }

    @Override
    public int hashCode() {
        // Uses the MIDI number alone; equal notes always share it, so the hash agrees with equals.
        return midiNumber;
    }

    @Override
    public String toString() {
        int octave = Math.floorDiv(midiNumber - NoteName.LETTER_SEMITONES[name.letter] - name.getAccidental().offset, 12) - 1;
        return name.toString() + octave;
    }
}
