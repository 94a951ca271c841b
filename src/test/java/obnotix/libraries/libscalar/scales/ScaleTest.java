/*
 * Builds rooted scales from the library catalog and checks their note spellings. It then checks
 * that a chord selection starts its octave at a chosen scale note and rejects a note outside the
 * scale.
 */
package obnotix.libraries.libscalar.scales;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import obnotix.android.shared.keychord.inversion.ChordSelection;
import obnotix.apollo.base.Note;
import obnotix.libraries.libscalar.catalog.ScalarLibrary;
import obnotix.util.StringUtils;

public class ScaleTest {

    @Test
    public void scaleNotesFromARoot() {
        ScalarLibrary.init(null);
        // The first Basic scale must be major, because steps of 2, 2, 1, 2, 2, 2 from D4 give
        // exactly the expected notes.
        Scale major = ScalarLibrary.getCategories().get(ScalarLibrary.Category.Basic).get(0);
        assertEquals("D4, E4, F♯4, G4, A4, B4, C♯5", StringUtils.join(", ", new RootedScale(Note.parse("D4"), major).getNotes()));
        RootedScale dorian = new RootedScale(Note.parse("E♭4"), ScalarLibrary.findScale("Dorian"));
        // Dorian steps of 2, 1, 2, 2, 2, 1 from E♭ give flat spellings, including G♭ and D♭.
        assertEquals("E♭4, F4, G♭4, A♭4, B♭4, C5, D♭5", StringUtils.join(", ", dorian.getNotes()));
    }

    @Test
    public void selectionStartsAtTheStartNote() {
        ScalarLibrary.init(null);
        ChordSelection selection = new ChordSelection(new RootedScale(Note.parse("C4"), ScalarLibrary.findScale("Major")));
        selection.setStartNote(Note.parse("A3"));
        // Eight notes from A3 through A4 show that the selection spans one octave, inclusive, from
        // the start note, even when that note is below the root C4.
        assertEquals("A3, B3, C4, D4, E4, F4, G4, A4", StringUtils.join(", ", selection.getNotes()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void startNoteOutsideTheScaleIsRejected() {
        ScalarLibrary.init(null);
        new ChordSelection(new RootedScale(Note.parse("C4"), ScalarLibrary.findScale("Major"))).setStartNote(Note.parse("F#4"));
    }
}
