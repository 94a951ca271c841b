/*
 * Checks that RecordingStore saves a finished MidiRecorder as a uniquely named .mid file, lists
 * only such files, and writes note ticks counted from the recorder's start. Checks also that
 * RecordingSorter returns a new list sorted by date in either direction and leaves its input list
 * as it was.
 */
package obnotix.android.shared.minipiano.helper.recording;

import static org.junit.Assert.*;

import android.os.Environment;

import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.NoteOn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.obnotix.android.shared.miditools.recorder.MidiRecorder;
import obnotix.android.shared.midi.MidiFile;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.sorting.RecordingSorter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordingStoreTest {

    @Test
    public void savedRecordingIsListedAndTimedFromItsStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecordingStore store = new RecordingStore(null);
        // Availability follows the external storage state mounted just above.
        assertTrue(store.isAvailable());
        // A non-MIDI file in the folder; the count of 2 below shows that getRecordings leaves it
        // out.
        assertTrue(new File(RecordingStore.getFolder(), "notes.txt").createNewFile());

        Thread.sleep(20);
        MidiRecorder recorder = new MidiRecorder(null, 0, 0);
        recorder.start();
        // The 50 ms gap between start() and the note-on is what the tick lower bound of 50 checks.
        Thread.sleep(50);
        recorder.noteOn(0, 60, 1f, true);
        recorder.noteOff(0, 60);
        recorder.finish();
        String name = store.save(recorder);
        // Saving the same recorder twice must yield two different names, so the second save does
        // not overwrite the first.
        String second = store.save(recorder);

        assertTrue(name.endsWith(".mid"));
        assertNotEquals(name, second);
        List<MidiFile> recordings = store.getRecordings();
        assertEquals(2, recordings.size());
        // The list order isn't assumed; the saved entry is picked out by name.
        MidiFile saved = recordings.get(0).getName().equals(name) ? recordings.get(0) : recordings.get(1);
        assertEquals(name, saved.getName());

        com.leff_shadowed.midi.MidiFile midi = new com.leff_shadowed.midi.MidiFile(new ByteArrayInputStream(saved.getContent()));
        NoteOn on = null;
        // Keeps the last NoteOn found on track 1, the only note recorded.
        for (MidiEvent e : midi.getTracks().get(1).getEvents()) {
            if (e instanceof NoteOn) on = (NoteOn) e;
        }
        assertEquals(60, on.getNoteValue());
        // ticks are milliseconds from start(), not from the epoch
        assertTrue(on.getTick() >= 50 && on.getTick() < 5000);
    }

    @Test
    public void sorterReturnsASortedCopyByDate() {
        // Dates 100, 300 and 200, given in an unsorted order.
        MidiFile a = new MidiFile("a.mid", 100, new byte[0]);
        MidiFile b = new MidiFile("b.mid", 300, new byte[0]);
        MidiFile c = new MidiFile("c.mid", 200, new byte[0]);
        List<MidiFile> files = new ArrayList<>(Arrays.asList(a, b, c));

        // Newest with true gives descending dates 300, 200, 100; with false it gives ascending
        // dates 100, 200, 300.
        assertEquals(Arrays.asList(b, c, a), RecordingSorter.sort(files, SortOrder.Newest, true));
        assertEquals(Arrays.asList(a, c, b), RecordingSorter.sort(files, SortOrder.Newest, false));
        // The input list is unchanged, so sort returned a new list.
        assertEquals(Arrays.asList(a, b, c), files);
    }
}
