/*
 * Wraps a RootedScale and builds, from a chosen start note, the ascending list of the scale's
 * notes spanning one octave. getNotes returns that list, while getAllNotes and format pass
 * straight through to the scale.
 */
package obnotix.android.shared.keychord.inversion;

import java.util.ArrayList;
import java.util.Collections;

import obnotix.apollo.base.Labels;
import obnotix.apollo.base.Note;
import obnotix.apollo.format.LabelFormattable;
import obnotix.libraries.libscalar.scales.RootedScale;

/**
 * A scale and the note its shown octave starts from (the root until set).
 */
public final class ChordSelection implements LabelFormattable {

    private final RootedScale scale;
    private ArrayList<Note> notes;

    public ChordSelection(RootedScale scale) {
        this.scale = scale;
        setStartNote(scale.getRoot());
    }

    /**
     * The scale's notes from start up to the octave above it, both included, as the scale spells
     * them. Throws IllegalArgumentException when start is not in the scale.
     */
    public void setStartNote(Note start) {
        ArrayList<Note> octave = new ArrayList<Note>();
        for (Note note : scale.getNotes()) {
            // shift moves each note to the same pitch class at or just above start. For start C4
            // (60) and note B3 (59): floorMod(-1, 12) = 11, and 11 - 59 + 60 = 12, giving B4.
            int shift = Math.floorMod(note.getMidiNumber() - start.getMidiNumber(), 12) - note.getMidiNumber() + start.getMidiNumber();
            octave.add(note.transpose(shift));
        }
        Collections.sort(octave);
        // After sorting, the lowest note equals start only when start's pitch class is in the
        // scale; otherwise no note lands on it.
        if (octave.get(0).getMidiNumber() != start.getMidiNumber())
            throw new IllegalArgumentException(start + " is not in " + format(Labels.NameStyle.NONE));
        // Appends the octave above the lowest note, closing the span at both ends.
        octave.add(octave.get(0).transpose(12));
        notes = octave;
    }

    public RootedScale getScale() {
        return scale;
    }

    public ArrayList<Note> getNotes() {
        return notes;
    }

    /** The scale's own octave from its root; only the pitch classes are read. */
    public ArrayList<Note> getAllNotes() {
        return scale.getNotes();
    }

    @Override
    public String format(Labels.NameStyle style) {
        return scale.format(style);
    }

    @Override
    public String toString() {
        return format(Labels.NameStyle.NONE);
    }
}
