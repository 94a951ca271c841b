/*
 * Plays MIDI data into logging proxies and checks the note calls that come out. The logger helper
 * builds a dynamic proxy for an interface that records every method whose name contains "note",
 * and counts a shared latch down when the method named as last is called. Each test makes a file
 * with MidiWriter, with the MIDI library directly or with MidiRecorder, and feeds it to
 * MidiFileLoader or MidiFilePlayer. It then waits up to 5 s on the latch before comparing the
 * recorded calls. The list and the latch are per test instance, since JUnit makes a new instance
 * for each test.
 */
package nl.obnotix.android.shared.miditools.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.Controller;
import com.leff_shadowed.midi.event.NoteOff;
import com.leff_shadowed.midi.event.NoteOn;
import com.leff_shadowed.midi.event.meta.Tempo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nl.obnotix.android.shared.miditools.MidiWriter;
import nl.obnotix.android.shared.miditools.listeners.MidiEventListener;
import nl.obnotix.android.shared.miditools.output.MidiOutput;
import nl.obnotix.android.shared.miditools.recorder.MidiRecorder;
import obnotix.android.shared.midi.MidiFile;
import org.junit.Test;

public class MidiPlaybackTest {
    /**
     * A copy-on-write list, so calls logged from a player thread and the test thread's read after
     * the latch see one consistent list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Counted down once per test, either by the proxy's last-named method or by the completion
     * listener.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    // Logs note calls as "name channel note"; the call named last counts the latch down.
    @SuppressWarnings("unchecked")
    private <T> T logger(Class<T> type, String last) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // The match ignores case, so noteOn, noteOff and onNoteOn all count; any such method
            // must take at least two arguments, logged as channel then note.
            if (method.getName().toLowerCase().contains("note")) {
                calls.add(method.getName() + " " + args[0] + " " + args[1]);
            } else if (method.getName().equals(last)) {
                done.countDown();
            }
            // Boolean methods get false and everything else gets null; a method returning another
            // primitive type would throw when null is unboxed.
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    @Test
    public void loaderPlaysWrittenNoteIntoOutput() throws Exception {
        MidiWriter writer = new MidiWriter();
        writer.programChange(3);
        writer.playNote(62);
        File file = File.createTempFile("note", ".mid");
        writer.writeTo(new FileOutputStream(file));

        // The output proxy counts the latch down on reset, so the wait below lasts until the
        // loader resets the output.
        new MidiFileLoader(new FileInputStream(file), logger(MidiOutput.class, "reset")).load();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Only note calls are listed, so the program change written above leaves nothing here.
        assertEquals(Arrays.asList("noteOn 0 62", "noteOff 0 62"), calls);
    }

    @Test
    public void loaderSkipsSustainAndTempoEvents() throws Exception {
        MidiTrack track = new MidiTrack();
        track.insertEvent(new Controller(0, 0, 64, 127));
        track.insertEvent(new Tempo());
        track.insertEvent(new NoteOn(0, 0, 62, 100));
        // The sustain controller and the tempo event sit before the note in the same track; the
        // expected list equals the plain note case, so neither may turn into a note call.
        track.insertEvent(new NoteOff(1, 0, 62, 0));
        File file = File.createTempFile("sustain", ".mid");
        // The file is written with the MIDI library directly, so the track holds exactly the
        // events inserted above.
        new com.leff_shadowed.midi.MidiFile(1000, Collections.singletonList(track)).writeToOutputStream(new FileOutputStream(file));

        new MidiFileLoader(new FileInputStream(file), logger(MidiOutput.class, "reset")).load();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("noteOn 0 62", "noteOff 0 62"), calls);
    }

    @Test
    public void filePlayerPlaysRecordingAndCompletes() throws Exception {
        MidiRecorder recorder = new MidiRecorder(null, 0, 0);
        recorder.sendProgramChanges();
        recorder.noteOn(1, 67, 1f, true);
        recorder.noteOff(1, 67);
        recorder.finish();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        recorder.writeTo(bytes);
        MidiFilePlayer player = new MidiFilePlayer(null, MidiFilePlayer.Engine.LibMidi, new MidiFile("a.mid", 0, bytes.toByteArray()), false);
        // The listener proxy here only logs note calls; the completion listener below is what ends
        // the wait.
        player.setListener(logger(MidiEventListener.class, ""));
        player.setOnCompletionListener(mediaPlayer -> done.countDown());

        player.play();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The recorder's channel 1 note must come back on channel 1 as number 67, on then off.
        assertEquals(Arrays.asList("onNoteOn 1 67", "onNoteOff 1 67"), calls);
    }
}
