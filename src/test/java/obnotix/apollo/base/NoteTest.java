/*
 * Checks parsing of note names to MIDI numbers and pitch classes, ♭/♯ spelling in output and after
 * transposition, ordering by pitch, shared NoteName instances, label styles and inclusive
 * chromatic ranges.
 */
package obnotix.apollo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import obnotix.apollo.util.NoteRange;
import obnotix.util.StringUtils;

public class NoteTest {

    @Test
    public void parsesNotesToMidiNumbers() {
        assertEquals(60, Note.parse("C4").getMidiNumber());
        // Expected values follow 12 × (octave + 1) + semitones above C, e.g. F♯3 is 12 × 4 + 6 =
        // 54 and B♭2 is 12 × 3 + 10 = 46.
        assertEquals(54, Note.parse("F#3").getMidiNumber());
        assertEquals(46, Note.parse("B♭2").getMidiNumber());
        // B♯3 equals C4: the octave number goes with the letter and the sharp crosses into the
        // next octave, 12 × 4 + 11 + 1 = 60.
        assertEquals(60, Note.parse("B♯3").getMidiNumber());
        assertEquals(10, Note.parse("Bb2").getPitchClass().getValue());
        assertEquals("B♭2", Note.parse("Bb2").toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsNonNotes() {
        Note.parse("H4");
    }

    @Test
    public void transposeKeepsSpellingAndSortIsByPitch() {
        assertEquals("B♭3", Note.parse("B♭2").transpose(12).toString());
        ArrayList<Note> notes = new ArrayList<Note>(Arrays.asList(Note.parse("E4"), Note.parse("C5"), Note.parse("G3")));
        // Sorting the text would give C5, E4, G3, so the expected order shows that the natural
        // ordering ranks notes by pitch.
        Collections.sort(notes);
        assertEquals("G3, E4, C5", StringUtils.join(", ", notes));
    }

    @Test
    public void equalNamesAreOneInstance() {
        // assertSame requires that # and ♯ resolve to one identical NoteName object, not merely to
        // equal ones.
        assertSame(NoteName.parse("C#"), Note.parse("C♯4").getNoteName());
    }

    @Test
    public void labelStyles() {
        assertEquals("Fa♯", NoteName.parse("F#").getLabel(Labels.NameStyle.SOLFEGE));
        ArrayList<CharSequence> parts = new ArrayList<CharSequence>();
        for (Labels label : Labels.allLabels) parts.add(label.format(Labels.NameStyle.NONE));
        assertEquals("C - D - E - F - G - A - B", StringUtils.join(" - ", parts));
    }

    @Test
    public void rangeIsChromaticAndInclusive() {
        // Both ends are included, and the steps between them are spelled with sharps.
        assertEquals("C4, C♯4, D4, D♯4, E4", StringUtils.join(", ", NoteRange.between(Note.parse("C4"), Note.parse("E4"))));
    }
}
