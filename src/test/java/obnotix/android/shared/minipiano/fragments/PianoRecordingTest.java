/*
 * Drives the piano activity through recording with the pedal, saving, picking and playing
 * recordings, transposed input, a refused folder permission, and the recordings screen. Every test
 * works in the one folder that RecordingStore.getFolder() returns. The recording tests call
 * grant() before starting, because without it startRecording asks FolderPermissionActivity first,
 * as the denial test shows. writeRecording builds MIDI files directly with MidiRecorder and sets
 * their modification times, so playback and listing can be checked without recording live.
 */
package obnotix.android.shared.minipiano.fragments;

import static obnotix.android.host.Host.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.graphics.RectF;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import nativesampler.SamplerEngine;

import nl.obnotix.android.shared.miditools.MidiRecorderTest;
import nl.obnotix.android.shared.miditools.recorder.MidiRecorder;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.SaveRecordingDialog;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsActivity;
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity;
import obnotix.android.shared.minipiano.helper.recording.RecordingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PianoRecordingTest {

    /**
     * Runs before every test so that the shadowed external storage reports itself mounted before
     * the activity or store touches the recording folder.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Grants READ_MEDIA_AUDIO on the application shadow, letting startRecording begin at once
     * instead of launching the permission activity.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    /**
     * Records a single note of the given pitch, writes it into the recording folder and returns
     * the file; its last-modified time is set so tests control list order, e.g. 2,000,000 sorts
     * ahead of 1,000,000 when newest comes first.
     */
    private static File writeRecording(String name, long modified, int note) throws Exception {
        MidiRecorder recorder = new MidiRecorder(null, 0, 0);
        recorder.start();
        recorder.noteOn(0, note, 1f, true);
        recorder.setEndTimeOverride(System.currentTimeMillis() + 400);
        recorder.noteOff(0, note);
        recorder.finish();
        File file = new File(RecordingStore.getFolder(), name);
        // The folder may not exist yet, and FileOutputStream cannot create missing parent
        // directories.
        RecordingStore.getFolder().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            recorder.writeTo(out);
        }
        // Set after the stream is closed, since writing the file would otherwise leave the current
        // time as its modification time.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void recordingWithThePedalIsSavedAndTheSaveDialogShows() throws Exception {
        grant();
        PianoFragmentActivity activity = Robolectric.buildActivity(PianoFragmentActivity.class).setup().get();
        activity.startRecording(null);
        // With permission granted, recording starts directly: its toast shows and the view bD
        // becomes visible.
        assertEquals(activity.getString(R.string.aA), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bD).getVisibility());

        // Presses the pedal, plays two notes, releases 60 while the pedal is still down, then
        // lifts the pedal; the expected event list below holds only the two sustain changes and
        // the two note-ons.
        activity.onPedal(true);
        activity.onNoteOn(0, 60, 0.5f, true);
        activity.onNoteOn(0, 64, 0.5f, true);
        activity.onNoteOff(0, 60);
        activity.onPedal(false);
        activity.stopRecording(null);
        // Lets work posted to the main looper run, so the saved file and the save dialog exist
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        File[] files = RecordingStore.getFolder().listFiles();
        assertEquals(1, files.length);
        com.leff_shadowed.midi.MidiFile midi = new com.leff_shadowed.midi.MidiFile(new FileInputStream(files[0]));
        // Track 1 is read through the events helper from MidiRecorderTest.
        assertEquals(Arrays.asList("sustain 127", "on 60", "on 64", "sustain 0"), MidiRecorderTest.events(midi, 1));

        // The fragment tagged "dialog" must be the save dialog, and the message it shows must name
        // the file just written.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof SaveRecordingDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains(files[0].getName()));
    }

    @Test
    public void pickerListsNewestFirstAndPlaysTheChosenRecordingUntilItEnds() throws Exception {
        grant();
        writeRecording("older.mid", 1_000_000L, 62);
        writeRecording("newer.mid", 2_000_000L, 60);
        PianoFragmentActivity activity = Robolectric.buildActivity(PianoFragmentActivity.class).setup().get();

        // Opening playback shows a list popup; entries drop the ".mid" extension and come newest
        // first, so newer.mid (2,000,000) precedes older.mid (1,000,000).
        activity.playback(activity.findViewById(R.id.aw));
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListView list = popup.getListView();
        assertEquals("newer", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("older", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // Position 0 is newer.mid with note 60; playing sets isPlaying and shows the stop button
        // bC.
        list.performItemClick(null, 0, 0);
        assertTrue(activity.isPlaying);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bC).getVisibility());
        // Playback runs asynchronously, so each stage is polled: key 60 lights, the sampler holds
        // channel 0 note 60, then playback ends on its own.
        waitFor(() -> activity.piano.getPianoView().getKey(0, 60).isPlaying());
        waitFor(() -> SamplerEngine.getInstance(activity).getNotesOn().contains(Arrays.asList(0, 60)));
        waitFor(() -> !activity.isPlaying);
        // Once playback has finished, no note is left sounding, the play button aw shows again and
        // key 60 is no longer lit.
        assertTrue(SamplerEngine.getInstance(activity).getNotesOn().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aw).getVisibility());
        assertFalse(activity.piano.getPianoView().getKey(0, 60).isPlaying());

        // a second playback is stopped from its stop button
        activity.playback(activity.findViewById(R.id.aw));
        // Position 1 is older.mid, whose note is 62; it is stopped before it ends.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView().performItemClick(null, 1, 1);
        waitFor(() -> activity.piano.getPianoView().getKey(0, 62).isPlaying());
        activity.stopPlayback(activity.findViewById(R.id.bC));
        assertFalse(activity.isPlaying);
        assertEquals(activity.getString(R.string.at), ShadowToast.getTextOfLatestToast());
        // The key is released asynchronously after the stop, so this is polled rather than
        // asserted at once.
        waitFor(() -> !activity.piano.getPianoView().getKey(0, 62).isPlaying());
    }

    @Test
    public void transposedKeySoundsTwoUpAndItsRecordingLightsThatKey() throws Exception {
        grant();
        // Transpose 2 with the single-keyboard layout, written before the activity is built so
        // that it starts with these settings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("piano_transpose", 2).putString("piano_layout", "single").commit();
        PianoFragmentActivity activity = Robolectric.buildActivity(PianoFragmentActivity.class).setup().get();
        activity.startRecording(null);
        RectF c4 = activity.piano.getPianoView().getKey(0, 60).getBounds();
        // Touches the C4 key (MIDI 60) two pixels above its bottom edge, keeping the touch inside
        // that key's bounds.
        activity.piano.getPiano().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c4.centerX(), c4.bottom - 2, 0));
        // The sampler sounds 62, two semitones above the key that was touched.
        waitFor(() -> SamplerEngine.getInstance(activity).getNotesOn().contains(Arrays.asList(0, 62)));
        activity.stopRecording(null); // the key still held, so its note lasts until the recording's end

        activity.playback(activity.findViewById(R.id.aw));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView().performItemClick(null, 0, 0);
        // Playing the recording back lights key 60, the key touched, although 62 was the note
        // heard.
        waitFor(() -> activity.piano.getPianoView().getKey(0, 60).isPlaying());
    }

    @Test
    public void deniedFolderPermissionShowsItsMessage() {
        PianoFragmentActivity activity = Robolectric.buildActivity(PianoFragmentActivity.class).setup().get();
        // No grant() here, so starting to record launches FolderPermissionActivity for a result.
        activity.startRecording(null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FolderPermissionActivity.class.getName(), request.getComponent().getClassName());

        // A cancelled result shows the aQ message and leaves recorder null, so no recording is
        // begun.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.aQ), ShadowToast.getTextOfLatestToast());
        assertNull(activity.recorder);
    }

    @Test
    public void recordingsScreenListsTheFiles() throws Exception {
        // Written without grant(); only listing is checked here. second.mid has the later time,
        // 2,000,000.
        writeRecording("first.mid", 1_000_000L, 60);
        writeRecording("second.mid", 2_000_000L, 60);
        PianoFragmentActivity activity = Robolectric.buildActivity(PianoFragmentActivity.class).setup().get();
        activity.showRecordings(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordingsActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is built from the intent that showRecordings started, so it receives
        // whatever extras that intent carried.
        RecordingsActivity screen = Robolectric.buildActivity(RecordingsActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.recordings_list);
        assertEquals(2, list.getAdapter().getCount());
        // Unlike the playback picker, this list keeps full file names, with the later-modified
        // file first.
        assertEquals("second.mid", list.getAdapter().getItem(0));
        assertEquals("first.mid", list.getAdapter().getItem(1));
    }
}
