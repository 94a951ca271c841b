/*
 * Runs the piano activity on a landscape 800 by 400 dp screen and checks the controls around the
 * piano fragment. These include which fragment each layout preference loads, how a touched key
 * reaches the sampler, zoom limits and the metronome. They also include the transpose and tuning
 * labels, practice mode and the settings round-trip. store() initialises the app and returns the
 * Koin PreferenceStore. start writes the layout there before building the activity, so every test
 * picks its layout before onCreate reads it. Sound is checked through the shared SamplerEngine
 * instance, whose notes-on set, metronome interval and program are read back.
 */
package obnotix.android.shared.minipiano.fragments;

import static obnotix.android.host.Host.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import nativesampler.NativeSampler;
import nativesampler.SamplerEngine;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.pianos.AutoScrollPianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.DualPianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.PianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.ScrollbarPianoFragment;
import obnotix.android.shared.minipiano.fragments.pianos.SingleOctavePianoFragment;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.PianoSettingsActivity;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.preferences.PreferenceStore;
import obnotix.android.shared.minipiano.songs.SongsFragment;
import obnotix.android.shared.minipiano.visualisation.CheckableImageView;
import obnotix.android.shared.minipiano.visualisation.ScrollPiano;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;
import obnotix.android.shared.minipiano.startup.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class PianoFragmentActivityTest {

    private static PreferenceStore store() {
        // Initialising first means Koin holds the PreferenceStore even before any activity has
        // run.
        AppInitializer.initialize(RuntimeEnvironment.getApplication());
        return KoinJavaComponent.get(PreferenceStore.class);
    }

    private static ActivityController<PianoFragmentActivity> start(String layout) {
        store().setPianoLayout(layout);
        ActivityController<PianoFragmentActivity> controller =
            Robolectric.buildActivity(PianoFragmentActivity.class).setup();
        // Runs the work posted during setup, so the fragment is in place when the test reads it.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static NativeSampler sampler() {
        return SamplerEngine.getInstance(RuntimeEnvironment.getApplication());
    }

    private static MotionEvent touch(int action, RectF key) {
        // The touch lands at the key's horizontal centre, 2 px above its lower edge, so it stays
        // inside the key.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, key.centerX(), key.bottom - 2, 0);
    }

    @Test
    public void eachLayoutPreferenceLoadsItsFragment() {
        Object[][] cases = {{"single", SingleOctavePianoFragment.class}, {"scrollbar", ScrollbarPianoFragment.class},
            {"auto_multi", AutoScrollPianoFragment.class}, {"dual", DualPianoFragment.class},
            {"songs", SongsFragment.class}, {"anything else", ScrollbarPianoFragment.class}};
        for (Object[] c : cases) {
            PianoFragmentActivity activity = start((String) c[0]).get();
            // "anything else" falls back to the scrollbar fragment, the same as "scrollbar".
            assertEquals(c[0].toString(), c[1], activity.piano.getClass());
            assertSame(activity.piano, activity.getSupportFragmentManager().findFragmentById(R.id.ab));
            ((PianoFragment) activity.piano).scrollToSavedPosition();
            // Only the single-octave layout hides this view, while the songs layout hides the two
            // views below instead.
            assertEquals(c[0].equals("single") ? View.INVISIBLE : View.VISIBLE, activity.findViewById(R.id.cp).getVisibility());
            int songs = c[0].equals("songs") ? View.GONE : View.VISIBLE;
            assertEquals(songs, activity.findViewById(R.id.ad).getVisibility());
            assertEquals(songs, activity.findViewById(R.id.Z).getVisibility());
        }
    }

    @Test
    public void touchedKeySoundsThroughTheSynthWithTheOctaveShift() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putInt(AppPreferences.OCTAVE_SHIFT, 12).commit();
        PianoFragmentActivity activity = start("single").get();
        TouchPiano piano = activity.findViewById(R.id.aI);
        PianoKey c4 = piano.getKeyboard().getKeys().findKey(60);
        piano.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, c4.getBounds()));
        // With the shift of 12, key 60 sounds as 60 + 12 = 72. The sampler reports it as two
        // pairs, [0, 72] and [1, 72].
        Set<List<Integer>> expected = new java.util.HashSet<>(Arrays.asList(Arrays.asList(0, 72), Arrays.asList(1, 72)));
        waitFor(() -> sampler().getNotesOn().equals(expected));
        piano.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, c4.getBounds()));
        // Lifting the touch clears both pairs.
        waitFor(() -> sampler().getNotesOn().isEmpty());
    }

    @Test
    public void zoomButtonsStepAndClamp() {
        PianoFragmentActivity activity = start("scrollbar").get();
        View zoomIn = activity.findViewById(R.id.cp);
        View zoomOut = activity.findViewById(R.id.cq);
        ScrollPiano piano = activity.piano.requireView().findViewById(R.id.aE);
        // One click gives 13, ten more stop at the lower limit of 8, and forty clicks the other
        // way stop at 36.
        zoomIn.performClick();
        assertEquals(13, activity.piano.getZoom());
        for (int i = 0; i < 10; i++) zoomIn.performClick();
        assertEquals(8, activity.piano.getZoom());
        // The scroll child is width × 36 / zoom wide, so zoom 8 makes it 4.5 view widths and zoom
        // 36 exactly one.
        assertEquals(piano.getWidth() * 36 / 8, piano.getScrollChildWidth());
        for (int i = 0; i < 40; i++) zoomOut.performClick();
        assertEquals(36, activity.piano.getZoom());
        assertEquals(piano.getWidth(), piano.getScrollChildWidth());
    }

    @Test
    public void metronomeIntervalFollowsTheTempoBarAndTapping() {
        PianoFragmentActivity activity = start("scrollbar").get();
        // The first click starts the metronome at 500 ms, which is 60000 / 500 = 120 BPM.
        activity.findViewById(R.id.ae).performClick();
        assertEquals(500, sampler().getMetronomeInterval());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.af).getVisibility());

        ((SeekBar) activity.findViewById(R.id.bX)).setProgress(40);
        // Progress 40 gives 1200 ms, and 60000 / 1200 = 50 BPM, the label checked next.
        assertEquals(1200, sampler().getMetronomeInterval());
        assertEquals("50 BPM", ((TextView) activity.findViewById(R.id.p)).getText().toString());
        assertEquals("Largo", ((TextView) activity.findViewById(R.id.ao)).getText().toString());

        View tap = activity.findViewById(R.id.aj);
        // Three taps 400 ms apart give 60000 / 400 = 150 BPM, checked within a tolerance of 3.
        for (int i = 0; i < 3; i++) {
            tap.performClick();
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        }
        int tapped = store().getMetronomeTempo();
        assertEquals(150, tapped, 3);
        // The interval follows the tapped tempo by integer division of 60000.
        assertEquals(60000 / tapped, sampler().getMetronomeInterval());

        // A second click stops the metronome, leaving an interval of 0.
        activity.findViewById(R.id.ae).performClick();
        assertEquals(0, sampler().getMetronomeInterval());
    }

    @Test
    public void transposeAndTuningLabelsShowOnlyWhenSet() {
        // Both values are stored before start, so the labels are filled on the first resume.
        store().setTranspose(-3);
        store().setTuning(442);
        ActivityController<PianoFragmentActivity> controller = start("single");
        TextView transpose = controller.get().findViewById(R.id.cd);
        TextView tuning = controller.get().findViewById(R.id.cm);
        assertEquals(View.VISIBLE, transpose.getVisibility());
        // A transpose of -3 shows the magnitude 3 after a direction glyph.
        assertEquals("\u21933", transpose.getText().toString());
        assertEquals("442", tuning.getText().toString());

        store().setTranspose(0);
        store().setTuning(440);
        // Pausing and resuming reads the store again, and with 0 and 440 both labels are hidden.
        controller.pause().resume();
        assertEquals(View.GONE, transpose.getVisibility());
        assertEquals(View.GONE, tuning.getVisibility());
    }

    @Test
    public void practiceToggleDrivesTheFragment() {
        PianoFragmentActivity activity = start("scrollbar").get();
        View toggle = activity.findViewById(R.id.Z);
        View scrollBar = activity.findViewById(R.id.bj);
        // A press at the scroll bar's far right, which scrolls the piano when practice mode is
        // off.
        MotionEvent drag = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, scrollBar.getWidth() - 1, 1, 0);

        // Entering practice mode checks the toggle image and makes the other control unclickable.
        // It also freezes scrolling, so the drag leaves the scroll position unchanged.
        toggle.performClick();
        assertTrue(activity.piano.isPracticeMode());
        assertTrue(((CheckableImageView) activity.findViewById(R.id.aa)).isChecked());
        assertFalse(activity.findViewById(R.id.cp).isClickable());
        int scroll = activity.piano.requireView().<ScrollPiano>findViewById(R.id.aE).getActualScrollX();
        scrollBar.dispatchTouchEvent(drag);
        assertEquals(scroll, activity.piano.requireView().<ScrollPiano>findViewById(R.id.aE).getActualScrollX());

        // A long click dims this view to half alpha and makes the piano's first child unclickable.
        // Leaving practice mode restores full alpha.
        toggle.performLongClick();
        assertEquals(0.5f, activity.findViewById(R.id.q).getAlpha(), 0f);
        assertFalse(((ViewGroup) activity.findViewById(R.id.aE)).getChildAt(0).isClickable());

        toggle.performClick();
        assertFalse(activity.piano.isPracticeMode());
        assertEquals(1f, activity.findViewById(R.id.q).getAlpha(), 0f);
        scrollBar.dispatchTouchEvent(drag);
        // Outside practice mode the same drag moves the piano.
        assertNotEquals(scroll, activity.piano.requireView().<ScrollPiano>findViewById(R.id.aE).getActualScrollX());
    }

    @Test
    public void settingsResultReloadsInstrumentAndLayout() throws Exception {
        PianoFragmentActivity activity = start("single").get();
        ArrayList<View> settingsButton = new ArrayList<>();
        // The settings control is found by its visible text "Settings".
        activity.getWindow().getDecorView().findViewsWithText(settingsButton, "Settings", View.FIND_VIEWS_WITH_TEXT);
        settingsButton.get(0).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PianoSettingsActivity.class.getName(), request.getComponent().getClassName());

        // Built from the recorded request, so it sees the same intent the activity sent.
        PianoSettingsActivity settings = Robolectric.buildActivity(PianoSettingsActivity.class, request).setup().get();
        ((Spinner) settings.findViewById(R.id.settings_layout)).setSelection(3);
        ((Spinner) settings.findViewById(R.id.settings_instrument)).setSelection(1 + 5);
        // Layout position 3 stores "dual". Instrument position 1 + 5 stores instrument 5, one
        // below the spinner position.
        ShadowLooper.idleMainLooper();
        assertEquals("dual", store().getPianoLayout());
        assertEquals(5, store().getInstrument());

        // RESULT_OK makes the activity reload: it swaps in the dual fragment and sets sampler
        // program 0 to instrument 5.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.piano instanceof DualPianoFragment);
        waitFor(() -> Integer.valueOf(5).equals(sampler().getProgram(0)));
    }
}
