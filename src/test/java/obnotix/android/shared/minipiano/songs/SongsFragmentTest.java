package obnotix.android.shared.minipiano.songs;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.widget.ListView;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongsFragmentTest {

    @Test
    public void songsLayoutOffersTheBundledSongsAndPlaysTheChosenOne() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("piano_layout", "songs").commit();
        PianoFragmentActivity activity = Robolectric.buildActivity(PianoFragmentActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.songs_list);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Ode to Joy – Ludwig van Beethoven", list.getAdapter().getItem(1));

        // Ode to Joy opens on E4
        list.performItemClick(null, 1, 1);
        boolean lit = false;
        for (int i = 0; i < 300 && !lit; i++) {
            Thread.sleep(10);
            lit = activity.piano.getPianoView().getKey(0, 64).isPlaying();
        }
        assertTrue(lit);
        activity.piano.onPause();
    }
}
