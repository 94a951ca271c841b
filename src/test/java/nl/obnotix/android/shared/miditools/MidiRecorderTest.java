/*
 * Records a short performance on two channels with MidiRecorder, writes it to bytes and parses
 * those bytes back with the MIDI library. The parsed file is then checked three ways: the events
 * per track, what MidiAnalyzer reports about the recording, and the events of the copy
 * MidiTransposer produces. The events helper flattens a track into short strings so that whole
 * tracks can be compared as lists. A second test checks that finish still yields a readable file
 * when a channel got no events.
 */
package nl.obnotix.android.shared.miditools;

import static org.junit.Assert.assertEquals;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.event.Controller;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.NoteOn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.obnotix.android.shared.miditools.recorder.MidiRecorder;
import org.junit.Test;

public class MidiRecorderTest {
    /** The track's notes on and sustain changes, as "on 60", "sustain 127". */
    public static List<String> events(MidiFile file, int track) {
        List<String> out = new ArrayList<>();
        for (MidiEvent e : file.getTracks().get(track).getEvents()) {
            if (e instanceof NoteOn) {
                out.add("on " + ((NoteOn) e).getNoteValue());
            } else if (e instanceof Controller) {
                // Every Controller is labelled sustain by its value alone, whatever its controller
                // number; note offs and meta events are skipped, so the lists hold note ons and
                // controllers only.
                out.add("sustain " + ((Controller) e).getValue());
            }
        }
        return out;
    }

    @Test
    public void recordingIsReadBackAnalysedAndTransposed() throws Exception {
        // The analyzer is expected to report these two numbers back in this order, the first
        // flagged true and the second false.
        MidiRecorder recorder = new MidiRecorder(null, 1001, 5);
        recorder.sendProgramChanges();
        recorder.noteOn(0, 60, 0.5f, true);
        recorder.setSustain(true);
        recorder.noteOn(1, 64, 1f, true);
        recorder.noteOff(0, 60);
        recorder.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        recorder.writeTo(out);

        MidiFile file = new MidiFile(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(3, file.getTrackCount());
        // Track 1 holds the channel 0 note and the sustain set after it; the noteOff call leaves
        // no line here, since events drops note offs.
        assertEquals(Arrays.asList("on 60", "sustain 127"), events(file, 1));
        MidiAnalyzer analyzer = new MidiAnalyzer(file);
        assertEquals(Arrays.asList(new AnalyzerResult(1001, true), new AnalyzerResult(5, false)), analyzer.getResults());
        assertEquals(1, analyzer.getWholeDurationSeconds());

        // In track 2 the sustain comes before the note because setSustain ran before the channel 1
        // noteOn; after transposeDown the note recorded as 64 must read 59.
        assertEquals(Arrays.asList("sustain 127", "on 59"), events(MidiTransposer.transposeDown(file), 2));
    }

    @Test
    public void finishEndsATrackThatGotNoEvents() throws Exception {
        // Only channel 0 gets an event and no program changes are sent; finish must still close
        // every track, or the file would not parse back.
        MidiRecorder recorder = new MidiRecorder(null, 0, 0);
        recorder.noteOn(0, 60, 1f, true);
        recorder.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        recorder.writeTo(out);

        MidiFile file = new MidiFile(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(Arrays.asList("on 60"), events(file, 1));
    }
}
