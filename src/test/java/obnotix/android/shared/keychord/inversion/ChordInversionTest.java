/*
 * Checks that inverting a chord to a given bass note puts that note lowest, at its own octave,
 * with the remaining chord tones stacked above it. The inversion is counted by which chord tone
 * sits in the bass. The second test starts from a given voicing. Inverting it to its own root
 * keeps it unchanged, and inverting to the root an octave higher raises every note by an octave.
 */
package obnotix.android.shared.keychord.inversion;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import obnotix.apollo.base.Chord;
import obnotix.apollo.base.Labels;
import obnotix.apollo.base.Note;
import obnotix.util.StringUtils;

public class ChordInversionTest {

    @Test
    public void inversionsMoveTheBassAndCountTheIndex() {
        ChordInversion inversion = new ChordInversion(Note.parse("C4"), Chord.parse("C"));
        inversion.invertTo(Note.parse("E4"));
        assertEquals("E4, G4, C5", StringUtils.join(", ", inversion.getNotes()));
        // E is the chord's second tone, so this is inversion 1. With the NONE style, format writes
        // the slash chord C/E.
        assertEquals("C inversion 1", inversion.toString());
        assertEquals("C/E", inversion.format(Labels.NameStyle.NONE, true));
        // G3 lies below the previous bass, so the voicing is rebuilt upward from G3, giving
        // inversion 2.
        inversion.invertTo(Note.parse("G3"));
        assertEquals("G3, C4, E4", StringUtils.join(", ", inversion.getNotes()));
        assertEquals("C inversion 2", inversion.toString());
    }

    @Test
    public void aGivenVoicingKeepsItsOctaveWhenMovedToTheRoot() {
        ArrayList<Note> voicing = new ArrayList<>(Arrays.asList(Note.parse("C5"), Note.parse("E5"), Note.parse("G5")));
        ChordInversion inversion = new ChordInversion(Chord.parse("C"), voicing);
        inversion.invertTo(Note.parse("C5"));
        assertEquals("C5, E5, G5", StringUtils.join(", ", inversion.getNotes()));
        inversion.invertTo(Note.parse("C6"));
        assertEquals("C6, E6, G6", StringUtils.join(", ", inversion.getNotes()));
    }
}
