/*
 * Renders the StaffView from PlayGroundActivity into a bitmap and checks chosen pixels: staff
 * lines, then the note heads and the ledger line for selected notes, then a blank staff once the
 * selection is cleared with null.
 */
package obnotix.android.sonata;

import static obnotix.android.host.Host.draw;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;

import obnotix.android.shared.minipiano.MiniPianoApp;
import obnotix.android.test.playground.R;
import obnotix.apollo.base.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiniPianoApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGroundTest {

    @Test
    public void showsTheStaffWithSelectedNotes() {
        PlayGroundActivity activity = Robolectric.setupActivity(PlayGroundActivity.class);
        StaffView staff = activity.findViewById(R.id.staffView);

        // gap = 20 px; the staff lines lie at y = 120 + 40 - 20 * i; the first note head is at x = 100.
        Bitmap empty = draw(staff, 600, 240);
        // y = 160 is the bottom line (i = 0) and y = 80 the top line (i = 4); y = 170 falls
        // between lines, and (100, 150) is empty while no note is selected.
        assertEquals(Color.BLACK, empty.getPixel(300, 160));
        assertEquals(Color.BLACK, empty.getPixel(300, 80));
        assertEquals(Color.WHITE, empty.getPixel(300, 170));
        assertEquals(Color.WHITE, empty.getPixel(100, 150));

        // G4 sits on the second line, F4 in the first space, C4 on a ledger line below the staff.
        staff.setNotesSelected(List.of(Note.parse("F4"), Note.parse("C4")));
        Bitmap notes = draw(staff, 600, 240);
        // F4 fills (100, 150), the first space between the lines at 160 and 140; y = 180 lies one
        // gap below the bottom line.
        assertEquals(Color.BLACK, notes.getPixel(100, 150));
        assertEquals(Color.BLACK, notes.getPixel(160, 180));
        // The ledger line at y = 180 is black at x = 160 but white at x = 100, so it is not drawn
        // under F4.
        assertEquals(Color.WHITE, notes.getPixel(100, 180));

        staff.setNotesSelected(null);
        // Passing null clears the selection, so the first note position is blank again.
        assertEquals(Color.WHITE, draw(staff, 600, 240).getPixel(100, 150));
    }
}
