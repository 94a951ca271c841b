/*
 * Checks that ChordFinder names the notes it is given, parsed from names such as "E♭4": a
 * root-position seventh chord, an inversion written as a slash chord, and a cluster that matches
 * no chord.
 */
package obnotix.android.shared.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import obnotix.apollo.base.Chord;
import obnotix.apollo.base.Labels;
import obnotix.apollo.base.Note;

public class ChordFinderTest {

    private static ArrayList<Chord> find(String... names) {
        ArrayList<Note> notes = new ArrayList<Note>();
        for (String name : names) notes.add(Note.parse(name));
        return new ChordFinder().find(notes);
    }

    @Test
    public void namesAChordAndAnInversionOfIt() {
        assertEquals("Cm7", find("C4", "E♭4", "G4", "B♭4").get(0).getName(Labels.NameStyle.NONE));
        // E4 G4 C5 is C major with E lowest, named C/E; the root reported is C5, the C among the
        // input notes.
        Chord inverted = find("E4", "G4", "C5").get(0);
        assertEquals("C/E", inverted.getName(Labels.NameStyle.NONE));
        assertEquals("C5", inverted.getRootNote().toString());
    }

    @Test
    public void emptyWhenNothingMatches() {
        // Three adjacent semitones form no chord, so the result is an empty list.
        assertTrue(find("C4", "C#4", "D4").isEmpty());
    }
}
