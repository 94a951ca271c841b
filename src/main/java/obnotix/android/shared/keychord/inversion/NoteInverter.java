package obnotix.android.shared.keychord.inversion;

import java.util.ArrayList;
import java.util.LinkedList;

import obnotix.apollo.base.Note;

/**
 * Moves a voicing so that a chosen pitch class lies lowest at a given position, and counts the
 * inversion. Every inversion starts again from originalNotes.
 */
public final class NoteInverter {

    private ArrayList<Note> originalNotes;
    private ArrayList<Integer> pitchClasses;

    private int inversionIndex = 0;
    private Note rootNote;

    private ArrayList<Note> notes;

    public NoteInverter(ArrayList<Note> originalVoicing) {
        originalNotes = originalVoicing;
        pitchClasses = getPitchClassValues();
        notes = originalVoicing;
        // The first note is taken as the root, so a new inverter starts at inversion 0.
        rootNote = originalVoicing.get(0);
    }

    public NoteInverter(ArrayList<Note> originalVoicing, ArrayList<Note> newVoicing) {
        originalNotes = originalVoicing;
        pitchClasses = getPitchClassValues();
        notes = newVoicing;

        // determine root note, find it in given (new) collection of notes
        int inversionIndex = newVoicing.size();
        for (Note n: newVoicing) {
            if (n.getPitchClass().getValue() == originalVoicing.get(0).getPitchClass().getValue()) {
                rootNote = n;
                this.inversionIndex = (inversionIndex == newVoicing.size()) ? 0 : inversionIndex;
                break;
            }

            inversionIndex--;
        }
    }

    public int getInversionIndex() {
        return inversionIndex;
    }


    public ArrayList<Note>  getOriginalNotes() {
        return originalNotes;
    }


    public ArrayList<Note>  getNotes() {
        return notes;
    }

    private ArrayList<Integer> getPitchClassValues() {
        final ArrayList<Integer> pcValues = new ArrayList<Integer>();
        for (Note n : originalNotes) {
            pcValues.add(
                    n.getPitchClass().getValue()
            );
        }

        return pcValues;
    }

    public void invertTo(Note targetNote) {
        final int targetNotePosition = targetNote.getMidiNumber();
        // Compared against the root found at construction, which invertTo never updates.
        final int rootNoteCurrentPosition = rootNote.getMidiNumber();

        final int targetNotePC = targetNote.getPitchClass().getValue();
        final int rootNotePC = rootNote.getPitchClass().getValue();

        int pitchClass = targetNotePC;

        // The check runs before any change, so a rejected target leaves the voicing untouched.
        if( ! pitchClasses.contains(pitchClass)) {
            throw new IllegalArgumentException("Collection does not contain given note's pitchClassValue");
        }

        // quick check: if the target note's pitch class is the same as the original root note then this is just
        // a matter of transposing
        if (targetNotePC == rootNotePC) {
            inversionIndex = 0;
            // The original notes are the ones moved, so the distance is measured from their own
            // root, which sits an octave or more away from rootNote when a second voicing was given.
            final int originalRootPosition = originalNotes.get(0).getMidiNumber();

            if (targetNotePosition == originalRootPosition) {
                // This restores the original list itself rather than a copy.
                notes = originalNotes;
                return;
            }

            // With the root at 48 and the target at 60, every note moves up by 12.
            int transpose = targetNotePosition - originalRootPosition;
            ArrayList<Note> shiftedNotes = new ArrayList<Note>();
            for (Note n : originalNotes) {
                shiftedNotes.add(n.transpose(transpose));
            }
            notes = shiftedNotes;
            return;
        }

        // continue to invert until the lowest note comes to target note's pitch class. while doing this,
        // keep track of original collection of added notes to calculate final transposition.

        // if the note should be above the current root note position
        if (targetNotePosition > rootNoteCurrentPosition) {
            // need to transpose up, one octave (12 semitones) at a time
            Note rootNote = this.rootNote;
            // Rotating a copy of the original notes keeps the result independent of earlier
            // inversions.
            LinkedList<Note> list = new LinkedList<Note>(originalNotes);
            int invertCount = 0;
            while (rootNote.getPitchClass().getValue() != pitchClass) {
                Note lowestNote = list.poll();
                lowestNote = lowestNote.transpose(12);
                // Keeps the list ascending: the moved note is raised by octaves until it is no
                // lower than the current top note.
                while (lowestNote.getMidiNumber() < list.getLast().getMidiNumber()) {
                    lowestNote = lowestNote.transpose(12);
                }

                list.add(lowestNote);
                rootNote = list.peek();

                invertCount++;
                if (invertCount > 100) {
                    throw new RuntimeException("Error inverting notes, inversion count > 100");
                }
            }
            // The new lowest note has the right pitch class but may sit in the wrong octave, so
            // the whole voicing is shifted by the difference.
            if (rootNote.getMidiNumber() != targetNotePosition) {
                int offset = targetNotePosition - rootNote.getMidiNumber();
                ArrayList<Note> shiftedAgain = new ArrayList<Note>();
                for (Note n : list) {
                    shiftedAgain.add(n.transpose(offset));
                }
                list = new LinkedList<Note>(shiftedAgain);
            }
            // Reduces the rotation count below the note count. Four rotations of a triad give 1.
            invertCount = invertCount % notes.size();
            notes = new ArrayList<Note>(list);
            inversionIndex = invertCount;
            return;
        } else if (targetNotePosition < rootNoteCurrentPosition) {
            // Counts down from the note count. One rotation of a triad brings the top note to the
            // bottom and gives 3 - 1 = 2, which matches the upward count for that voicing.
            int inversionCount = originalNotes.size();

            // need to transpose down, one octave (12 semitones) at a time
            Note rootNote = this.rootNote;
            LinkedList<Note> list = new LinkedList<Note>(originalNotes);
            while (rootNote.getPitchClass().getValue() != pitchClass) {
                Note highest = list.removeLast();
                highest = highest.transpose(-12);
                // Lowers the moved note by octaves until it is no higher than the current lowest
                // note.
                while (highest.getMidiNumber() > list.getFirst().getMidiNumber()) {
                    highest = highest.transpose(-12);
                }
                list.addFirst(highest);
                rootNote = list.peek();
                inversionCount--;
                if (inversionCount < -100) {
                    throw new RuntimeException("Error inverting notes to " + targetNote.getMidiNumber() + ", inversion count < -100");
                }
            }
            if (rootNote.getMidiNumber() != targetNotePosition) {
                int offset = targetNotePosition - rootNote.getMidiNumber();
                ArrayList<Note> shiftedAgain = new ArrayList<Note>();

                    for (Note n : list) {
                        shiftedAgain.add(n.transpose(offset));
                    }
                    list = new LinkedList<Note>(shiftedAgain);

            }

            // A triad that is never rotated gives 3 % 3 = 0.
            inversionCount = (inversionCount % notes.size());
            notes = new ArrayList<Note>(list);
            inversionIndex = inversionCount;
            return;
        }
    }

}
