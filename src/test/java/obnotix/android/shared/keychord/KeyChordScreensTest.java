/*
 * Drives the app's screens as a user would, with real activities, touch events on the drawer and
 * the piano, item clicks on grids and a watcher on the shared sampler engine. The dashboard test
 * follows every click to the activity it starts, or to the dialog it shows instead. The chord
 * dictionary test picks m7 and checks the name, formula and keys, then reroots it by a tap and
 * inverts it by a long press. The scale tests check a picked scale's arpeggio and name a scale
 * from tapped keys, with the saved key-name style setting the spelling of black keys. Two screens
 * must finish at create. The private helpers find keys by MIDI number, send touch sequences and
 * run the main looper after each gesture so the views have updated before they are read.
 */
package obnotix.android.shared.keychord;

import static obnotix.android.host.Host.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import nativesampler.NativeSampler;
import nativesampler.SamplerEngine;
import obnotix.android.shared.keychord.modes.NormalDictionary;
import obnotix.android.shared.keychord.modes.ReverseChordDictionary;
import obnotix.android.shared.keychord.modes.ReverseScaleDictionary;
import obnotix.android.shared.keychord.modes.ScaleDictionary;
import obnotix.android.shared.keychord.modes.StaffDictionary;
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;
import obnotix.android.shared.visualpiano.abstracts.Piano;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The KeyChord screens through the real activities of the manifest's KeyChordApp. */
@RunWith(RobolectricTestRunner.class)
public class KeyChordScreensTest {

    @Test
    public void dashboardOpensEachScreenAndTheLiteDialog() {
        MainDashboard dash = Robolectric.buildActivity(MainDashboard.class).setup().get();
        // Building the dashboard already shows a dialog; it is dismissed after its message check
        // so later clicks reach the dashboard itself.
        Dialog lite = ShadowDialog.getLatestDialog();
        assertTrue(lite.isShowing());
        assertEquals(dash.getString(R.string.L), ((TextView) lite.findViewById(android.R.id.message)).getText().toString());
        lite.dismiss();

        // Each row pairs a view id with the activity class a click on that view must start.
        Object[][] targets = {{R.id.p, NormalDictionary.class}, {R.id.u, ScaleDictionary.class},
                {R.id.t, ReverseScaleDictionary.class}, {R.id.r, PianoFragmentActivity.class},
                {R.id.o, Preferences.class}, {R.id.n, AboutActivity.class}};
        for (Object[] target : targets) {
            dash.findViewById((Integer) target[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each turn sees only the
            // intent of its own click.
            assertEquals(((Class<?>) target[1]).getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
        // These two ids must each show a fresh dialog and start no activity; the dialog seen is
        // kept so the next turn can tell a new one apart.
        for (int liteOnly : new int[] {R.id.s, R.id.v}) {
            dash.findViewById(liteOnly).performClick();
            assertNotSame(lite, ShadowDialog.getLatestDialog());
            lite = ShadowDialog.getLatestDialog();
            assertTrue(lite.isShowing());
            assertNull(shadowOf(dash).getNextStartedActivity());
        }
        // clickMenuItem runs the options-menu handler for that item id, which must start the
        // preferences screen.
        shadowOf(dash).clickMenuItem(12);
        assertEquals(Preferences.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chordDictionaryShowsRerootsInvertsAndKeepsThePick() {
        NormalDictionary dict = Robolectric.buildActivity(NormalDictionary.class).setup().get();
        // The drawer is opened and closed again before the grid is used.
        toggleDrawerByTouch(dict);
        pick(dict.findViewById(R.id.x), "m7");
        assertEquals("Em7", text(dict, R.id.g));
        assertEquals("1, ♭3, 5, ♭7", text(dict, R.id.C));
        assertEquals("Minor 7th", text(dict, R.id.D));
        Piano piano = dict.findViewById(R.id.l);
        // With the default root the picked chord is Em7, so the keys are E, G, B and D: 64, 67,
        // 71, 74.
        assertEquals(Arrays.asList(64, 67, 71, 74), selected(piano));

        // A short tap on 67 moves the root to G, so every selected key rises by 3 semitones: 67,
        // 70, 74, 77.
        tap(piano, 67, false);
        assertEquals("Gm7", text(dict, R.id.g));
        assertEquals(Arrays.asList(67, 70, 74, 77), selected(piano));

        // The two-finger tap turns the formula line into note names.
        tap(piano, 67, false, true);
        assertEquals("G, B♭, D, F", text(dict, R.id.C));
        // Holding 74 past the long-press time makes D the bass, giving Gm7/D; the names then
        // rotate to start from D, and the first selected key is 74.
        tap(piano, 74, true);
        assertEquals("Gm7/D", text(dict, R.id.g));
        assertEquals(74, (int) selected(piano).get(0));
        assertEquals("D, F, G, B♭", text(dict, R.id.C));
        // The same two-finger tap is repeated before the grids are checked.
        tap(piano, 67, false, true);

        // Both grids must list the picked type.
        for (int grid : new int[] {R.id.z, R.id.A})
            assertTrue(items(dict.findViewById(grid)).contains("m7"));
        // A fresh activity must still list it in grid z, so the pick outlives the activity that
        // made it.
        NormalDictionary again = Robolectric.buildActivity(NormalDictionary.class).setup().get();
        assertTrue(items(again.findViewById(R.id.z)).contains("m7"));
    }

    @Test
    public void scaleDictionaryShowsAPickedScaleAndPlaysItUpAndDown() throws Exception {
        ScaleDictionary dict = Robolectric.buildActivity(ScaleDictionary.class).setup().get();
        toggleDrawerByTouch(dict);
        pick(dict.findViewById(R.id.x), "Major Pentatonic");
        assertEquals("E Major Pentatonic", text(dict, R.id.g));
        // The formula line ends with 1 again, for the octave above the root.
        assertEquals("1, 2, 3, 5, 6, 1", text(dict, R.id.C));

        // The sampler is watched from before the play call, since the arpeggio starts at once.
        NativeSampler sampler = SamplerEngine.instance();
        List<Integer> heard = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch started = new CountDownLatch(1);
        // The watcher polls the sampler's sounding (channel, note) pairs every 5 ms and records
        // the note number of each pair absent at the previous poll.
        Thread watcher = new Thread(() -> {
            long end = System.currentTimeMillis() + 15000;
            Set<List<Integer>> before = Collections.emptySet();
            // The latch opens only when polling is about to begin, so the play call cannot start
            // before the watcher.
            started.countDown();
            // Stops after 11 notes, the six scale notes up and five back down, or after 15 s.
            while (heard.size() < 11 && System.currentTimeMillis() < end) {
                Set<List<Integer>> now = sampler.getNotesOn();
                // A note held across several polls is recorded once, at the poll where it first
                // appears.
                for (List<Integer> on : now) if (!before.contains(on)) heard.add(on.get(1));
                before = now;
                try { Thread.sleep(5); } catch (InterruptedException e) { return; }
            }
        });
        // The previous set starts empty, so a note already sounding would be recorded as heard;
        // nothing may be on beforehand.
        assertTrue(sampler.getNotesOn().isEmpty());
        watcher.start();
        started.await();
        dict.playSelectedNotes(null);
        watcher.join();
        // E major pentatonic up an octave and back: E 64, F♯ 66, G♯ 68, B 71, C♯ 73, E 76, then
        // down to 64.
        assertEquals(Arrays.asList(64, 66, 68, 71, 73, 76, 73, 71, 68, 66, 64), heard);
    }

    @Test
    public void reverseScaleDictionaryNamesTheSelectionAndSoundsAClickedNote() {
        ReverseScaleDictionary dict = Robolectric.buildActivity(ReverseScaleDictionary.class).setup().get();
        Piano piano = dict.findViewById(R.id.k);
        tap(piano, 60, false);
        NativeSampler sampler = SamplerEngine.instance();
        // A single tap on 60 must sound at once, so this waits until some sounding pair has note
        // 60.
        waitFor(() -> sampler.getNotesOn().stream().anyMatch(on -> on.get(1) == 60));
        // With D, E, G and A added, the five keys C, D, E, G, A must be named C Major Pentatonic;
        // naming may lag, so waitFor is used.
        for (int note : new int[] {62, 64, 67, 69}) tap(piano, note, false);
        waitFor(() -> text(dict, R.id.g).equals("C Major Pentatonic"));
        assertEquals("1, 2, 3, 5, 6", text(dict, R.id.C));

        dict.clearSelection(null);
        // After clearSelection the name line must be empty.
        assertEquals("", text(dict, R.id.g));
    }

    @Test
    public void reverseScaleDictionarySpellsBlackKeysAsTheSavedKeyNamesSay() {
        for (String[] saved : new String[][] {{"flat", "B♭ Major Pentatonic"}, {"sharp", "A♯ Major Pentatonic"}}) {
            ActivityController<Preferences> prefs = Robolectric.buildActivity(Preferences.class).setup();
            ((ListPreference) prefs.get().findPreference(prefs.get().getString(R.string.p))).setValue(saved[0]);
            prefs.pause();
            ReverseScaleDictionary dict = Robolectric.buildActivity(ReverseScaleDictionary.class).setup().get();
            // Keys 58, 60, 62, 65 and 67 form a major pentatonic on the black key 58, so only its
            // spelling differs between the two styles.
            for (int note : new int[] {58, 60, 62, 65, 67}) tap(dict.findViewById(R.id.k), note, false);
            waitFor(() -> text(dict, R.id.g).equals(saved[1]));
        }
    }

    @Test
    public void liteGateClosesReverseChordAndStaffDictionaries() {
        for (Class<? extends Activity> gated : Arrays.asList(ReverseChordDictionary.class, StaffDictionary.class))
            assertTrue(Robolectric.buildActivity(gated).create().get().isFinishing());
    }

    /** Touches the drawer's button where it shows: it opens the drawer clear of the button, and a second touch closes it. */
    private static void toggleDrawerByTouch(Activity dict) {
        View button = dict.findViewById(R.id.b), root = dict.getWindow().getDecorView();
        Rect seen = new Rect(), drawer = new Rect();
        for (boolean open : new boolean[] {true, false}) {
            // The button's visible rect is read again on each pass, and the touch goes to its
            // centre through the decor view, as a finger would.
            button.getGlobalVisibleRect(seen);
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
            // One second of looper time runs the work the touch scheduled before visibility is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(open, dict.findViewById(R.id.j).isShown());
            // When open, the drawer must have a visible rect that does not overlap the point where
            // the button was touched.
            if (open) assertTrue(dict.findViewById(R.id.w).getGlobalVisibleRect(drawer) && !Rect.intersects(seen, drawer));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> items(GridView grid) {
        List<String> items = new ArrayList<>();
        // Each adapter item's string form, in position order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) items.add(grid.getAdapter().getItem(i).toString());
        return items;
    }

    private static void pick(GridView grid, String item) {
        // A name missing from the grid gives -1, and the adapter call below then fails.
        int position = items(grid).indexOf(item);
        ListAdapter adapter = grid.getAdapter();
        // The adapter builds the item view, so the grid's click listener gets a real view; idle
        // then runs what the click posted.
        grid.performItemClick(adapter.getView(position, null, grid), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Integer> selected(Piano piano) {
        List<Integer> notes = new ArrayList<>();
        // Selected keys as MIDI numbers, in the order the keyboard lists its keys.
        for (PianoKey key : piano.getKeyboard().getKeys()) if (key.isSelected()) notes.add(key.getNote().getMidiNumber());
        return notes;
    }

    private static void tap(Piano piano, int midi, boolean hold) {
        tap(piano, midi, hold, false);
    }

    /** Presses the key of a MIDI number and lets go at once, or after the long-press time or a second finger. */
    private static void tap(Piano piano, int midi, boolean hold, boolean secondFinger) {
        PianoKey key = piano.getKeyboard().getKeys().findKey(midi);
        // The touch point is at the key's horizontal centre, 5 px below its top edge.
        float x = key.getBounds().centerX(), y = key.getBounds().top + 5;
        long t = SystemClock.uptimeMillis();
        piano.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 800 ms of looper time passes while the finger is down, longer than the platform's
        // long-press delay, so the hold counts as a long press.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // The second finger lands at the same point while the first is still down.
        if (secondFinger) piano.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN, x, y, 0));
        // The up event keeps the down time t and takes the current uptime, so a held press spans
        // the idled time.
        piano.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the gesture posted, so the caller reads the updated keys and texts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
