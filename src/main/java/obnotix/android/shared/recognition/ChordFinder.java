/*
 * Reduces the notes to a set of pitch classes. For each catalog source it tries each note as root
 * and compares that root's interval set with the set. Matches are split into root-position and
 * inverted chords, then joined in that order.
 */
package obnotix.android.shared.recognition;

import java.util.ArrayList;
import java.util.HashSet;

import obnotix.apollo.base.Chord;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.chords.ChordSource;
import obnotix.apollo.base.chords.Interval;
import obnotix.apollo.chords.ChordCatalog;

/**
 * Names the chords whose pitch classes are exactly those of the given notes.
 */
public final class ChordFinder {

    private static final ChordCatalog catalog = new ChordCatalog();

    /**
     * notes are sorted ascending; the lowest is the bass. Chords rooted on the bass come first,
     * then the inversions, each in catalog order. Empty when nothing matches.
     */
    public ArrayList<Chord> find(ArrayList<Note> notes) {
        HashSet<Integer> pitches = new HashSet<Integer>();
        // Duplicates and octaves collapse here: C4, E4 and C5 give {0, 4}. An empty list returns
        // an empty result, because the root loop never runs.
        for (Note note : notes) pitches.add(note.getPitchClass().getValue());
        ArrayList<Chord> rootPosition = new ArrayList<Chord>();
        ArrayList<Chord> inversions = new ArrayList<Chord>();
        for (ChordSource source : catalog.getSources()) {
            for (Note root : notes) {
                HashSet<Integer> chordPitches = new HashSet<Integer>();
                // Each interval's semitones are added to the root and reduced mod 12, so root 7
                // plus 7 gives 2.
                for (Interval interval : source.getStructure().getIntervals())
                    chordPitches.add((root.getPitchClass().getValue() + interval.getSemitones()) % 12);
                // Example with intervals 0, 4 and 7: notes E, G, C give {4, 7, 0}. Root E gives
                // {4, 8, 11} and root G gives {7, 11, 2}, but root C matches and, not being the
                // bass E, goes to inversions.
                if (!chordPitches.equals(pitches)) continue;
                Chord chord = new Chord(root.getNoteName(), source, source.getType(), notes.get(0));
                (root.getPitchClass().equals(notes.get(0).getPitchClass()) ? rootPosition : inversions).add(chord);
                // At most one chord per source: the first matching root in note order.
                break;
            }
        }
        rootPosition.addAll(inversions);
        return rootPosition;
    }
}
