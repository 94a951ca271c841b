/*
 * Pairs a Chord with a NoteInverter that holds one concrete voicing. It formats the chord name
 * with the current inversion number, or as a slash chord over the voicing's lowest note. Each
 * constructor fixes the chord and the bass. invertTo then replaces the voicing held in the
 * inverter, which getNotes, getVoicing and format read back.
 */
package obnotix.android.shared.keychord.inversion;

import java.util.ArrayList;

import obnotix.apollo.base.Chord;
import obnotix.apollo.base.Labels;
import obnotix.apollo.base.Note;
import obnotix.apollo.voicing.Inversions;

public final class ChordInversion {

    private Chord chord;
    private Note bassNote;
    private NoteInverter inverter;

    /**
     * Builds the voicing of the chord's type starting at the given bass note.
     */
    public ChordInversion(Note bass, Chord originalChord) {
        // A chord without a source has no structure to read intervals from, so it is rejected
        // before any voicing is built.
        boolean isValid = (originalChord.getSource() != null);
        if (!isValid) {
            throw new IllegalArgumentException("Not a valid originalChord supplied");
        }

        this.chord = originalChord;
        this.bassNote = bass;
        // build the voicing
        inverter = new NoteInverter(
                Inversions.buildVoicing(bassNote, chord.getSource().getStructure().getIntervals())
        );
    }

    /**
     * Accepts a chord and an array of notes that represents its voicing.
     */
    public ChordInversion(Chord chord, ArrayList<Note> voicing) {
        this.chord = chord;
        // The bass comes from the chord itself, not from the voicing, so getBass can differ from
        // the first note of the given voicing.
        this.bassNote = chord.getBassNote();
        inverter = new NoteInverter(chord.getNotes(), voicing);
    }

    public void invertTo(Note targetNote) {
        try {
            inverter.invertTo(targetNote);
        } catch (Exception e) {
            // Any failure in the inverter, such as a target pitch class that is not in the chord,
            // is rethrown as a RuntimeException that names this inversion and the target.
            throw new RuntimeException(this.toString() + " => invertTo:" + targetNote.toString() + " failed" );
        }
    }

    public Chord getChord() {
        return chord;
    }

    public Note getBass() {
        return bassNote;
    }

    public ArrayList<Note> getNotes() {
        return inverter.getNotes();
    }

    @Override
    public String toString() {
        return format(Labels.NameStyle.NONE);
    }

    public String format(Labels.NameStyle labelStyle) {
        String formatted = chord.getName(labelStyle);
        String inversionStr = "";
        // Index 0 means root position and adds no suffix. For example, index 2 appends " inversion
        // 2" to the chord name.
        if (inverter.getInversionIndex() != 0) {
            inversionStr = " inversion " + inverter.getInversionIndex();
        }
        return formatted + inversionStr;
    }

    public String format(Labels.NameStyle style, boolean asSlashChord) {
        // The slash form rebuilds the chord with the current voicing's first note as its bass, so
        // it reflects the most recent invertTo.
        if(!asSlashChord) {
            return format(style);
        } else {
            // actually *bass* inversion
            return new Chord(
                    chord.getRootName(),
                    chord.getSource(),
                    chord.getEntry(),
                    inverter.getNotes().get(0)
            ).getName(style);
        }
    }

    /**
     * Returns the same list as getNotes.
     */
    public ArrayList<Note> getVoicing() {
        return inverter.getNotes();
    }

}
