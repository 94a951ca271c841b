/*
 * Switches the piano layout to "songs" and checks that the activity lists the five bundled songs
 * as "title – composer" and plays the one chosen. The song is picked by clicking list position 1.
 * Then the test polls until G4 (MIDI 67) lights, checking on every poll that each lit key lies
 * wholly within the piano's visible scroll range.
 */
package obnotix.android.shared.minipiano.fragments;

import static obnotix.android.host.Host.waitFor;
import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.widget.ListView;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.PianoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongsLayoutTest {

    @Test
    public void songsLayoutOffersTheBundledSongsAndPlaysTheChosenOne() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("piano_layout", "songs").commit();
        PianoFragmentActivity activity = Robolectric.buildActivity(PianoFragmentActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.songs_list);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Ode to Joy – Ludwig van Beethoven", list.getAdapter().getItem(1));

        // Ode to Joy opens E4 E4 F4 G4; every key it lights lies in the piano's view
        list.performItemClick(null, 1, 1);
        PianoView piano = activity.piano.getPianoView();
        // The visibility check sits inside the polling predicate, so it runs on every poll, not
        // only after the song reaches G4.
        waitFor(() -> {
            for (PianoKey key : piano.getKeyboard().getKeys()) {
                // A lit key must lie inside [scrollX, scrollX + width]; keys that are not lit pass
                // whatever their position.
                assertTrue(!key.isPlaying() || key.getBounds().left >= piano.getScrollX()
                        && key.getBounds().right <= piano.getScrollX() + piano.getWidth());
            }
            return piano.getKey(0, 67).isPlaying();
        });
        activity.piano.onPause();
    }
}
