/*
 * Lists the chromatic notes between two bounds by MIDI number.
 */
package obnotix.apollo.util;

import java.util.ArrayList;

import obnotix.apollo.base.Note;

public final class NoteRange {

    /** Every chromatic note from low to high, both included, black keys spelled with sharps. */
    public static ArrayList<Note> between(Note low, Note high) {
        ArrayList<Note> notes = new ArrayList<Note>();
        // The bounds' own spellings are not kept: D♭4 to E4 gives C♯4, D4, D♯4, E4. A low bound
        // above the high one gives an empty list.
        for (int midi = low.getMidiNumber(); midi <= high.getMidiNumber(); midi++)
            notes.add(new Note(midi));
        return notes;
    }
}
