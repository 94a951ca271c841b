/*
 * Stacks notes at given intervals above one note.
 */
package obnotix.apollo.voicing;

import java.util.ArrayList;

import obnotix.apollo.base.Note;
import obnotix.apollo.base.chords.Interval;

public final class Inversions {

    /** The notes of the intervals above bass, in interval order, each spelled on its degree. */
    public static ArrayList<Note> buildVoicing(Note bass, ArrayList<Interval> intervals) {
        ArrayList<Note> notes = new ArrayList<Note>();
        // Example: C4 with 1,♭3,5 gives C4, E♭4, G4. The note passed in appears only if degree 1
        // is listed.
        for (Interval interval : intervals)
            notes.add(bass.plus(interval));
        return notes;
    }
}
