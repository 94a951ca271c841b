/*
 * Plays MIDI in one of two modes. Built from a file stream, it holds the read state, status bytes
 * and sink that PlaybackTask uses to send channel 0 notes to that sink. Built from a recording,
 * play() parses it with the MIDI file library and merges every track's events into one sorted set.
 * It then sends them at their times, on a new thread, to the native sampler and a
 * MidiEventListener, which must be set before play. stop() interrupts that thread; either way the
 * thread ends with all notes off and reset and stop notices.
 */
package nl.obnotix.android.shared.miditools.player;

import android.app.Activity;
import android.media.MediaPlayer;

import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.ChannelEvent;
import com.leff_shadowed.midi.event.Controller;
import com.leff_shadowed.midi.event.NoteOff;
import com.leff_shadowed.midi.event.NoteOn;
import com.leff_shadowed.midi.event.meta.Tempo;
import com.leff_shadowed.midi.util.MidiUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.TreeSet;

import nativesampler.NativeSampler;
import nativesampler.SamplerEngine;
import nl.obnotix.android.shared.miditools.MidiEvent;
import nl.obnotix.android.shared.miditools.MidiEventSink;
import nl.obnotix.android.shared.miditools.listeners.MidiEventListener;
import obnotix.android.shared.midi.MidiFile;

public final class MidiFilePlayer implements MidiPlayer {
    /** LibMidi plays a recording through the MIDI file library, all tracks and channels, on the sampler. */
    public enum Engine { LibMidi }

    /**
     * The fields that are not private are read and written by PlaybackTask as it reads the stream.
     */
    DataInputStream is;
    byte noteOnStatus;
    byte noteOffStatus;
    private byte defaultVelocity;
    private int resolution;
    byte programChangeStatus;
    short division;
    int position;
    long startTime;
    private long elapsedTime;
    long lastTime;
    boolean paused;
    MidiEventSink listener;
    private MidiFile recording;
    private MidiEventListener eventListener;
    private MediaPlayer.OnCompletionListener onCompletion;
    private Thread playback;
    private NativeSampler sampler;

    public MidiFilePlayer(FileInputStream fileInputStream) {
        this.is = new DataInputStream(fileInputStream);
        // Status bytes as signed Java bytes: -112 is 0x90 (note on), -128 is 0x80 (note off) and
        // -64 is 0xC0 (program change), all on channel 0.
        this.noteOnStatus = (byte) -112;
        this.noteOffStatus = (byte) -128;
        this.defaultVelocity = (byte) 90;
        this.resolution = 480;
        this.programChangeStatus = (byte) -64;
        this.position = 0;
        this.elapsedTime = 0;
        this.paused = false;
    }

    /**
     * Sets the sink that PlaybackTask notifies; the MidiEventListener overload below is a separate
     * listener used by play().
     */
    public final void setListener(MidiEventSink sink) {
        this.listener = sink;
    }

    /**
     * Keeps the recording and takes the sampler from SamplerEngine; parsing waits until play().
     */
    public MidiFilePlayer(Activity activity, Engine engine, MidiFile recording, boolean lowLatency) {
        this.recording = recording;
        this.sampler = SamplerEngine.getInstance(activity);
    }

    @Override
    public void setListener(MidiEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletion = listener;
    }

    /**
     * Parses the recording, then plays its events in time on a new thread. The first tempo event
     * sets the pace (120 bpm without one). Completion is told only when the end is reached.
     */
    @Override
    public synchronized void play() throws IOException {
        com.leff_shadowed.midi.MidiFile midi = new com.leff_shadowed.midi.MidiFile(new ByteArrayInputStream(recording.getContent()));
        final TreeSet<com.leff_shadowed.midi.event.MidiEvent> events = new TreeSet<>();
        // Default pace from the library's Tempo, kept when the recording has no tempo event.
        int tempo = new Tempo().getMpqn();
        for (MidiTrack track : midi.getTracks()) {
            events.addAll(track.getEvents());
        }
        // Only the first tempo event in set order counts; any later tempo change leaves the timing
        // as it is.
        for (com.leff_shadowed.midi.event.MidiEvent event : events) {
            if (event instanceof Tempo) {
                tempo = ((Tempo) event).getMpqn();
                break;
            }
        }
        final int mpqn = tempo;
        final int resolution = midi.getResolution();
        playback = new Thread(() -> {
            long start = System.currentTimeMillis();
            boolean completed = true;
            eventListener.onStarted();
            try {
                for (com.leff_shadowed.midi.event.MidiEvent event : events) {
                    // Each wait is measured from the fixed start, not from the previous event, so
                    // sleep overruns do not add up. With 500000 microseconds per quarter and
                    // resolution 480, tick 960 is due at 1000 ms. An event that is already late is
                    // sent at once.
                    long wait = (long) MidiUtil.ticksToMs(event.getTick(), mpqn, resolution) - (System.currentTimeMillis() - start);
                    if (wait > 0) {
                        Thread.sleep(wait);
                    }
                    send(event);
                }
            } catch (InterruptedException e) {
                // An interrupt from stop() skips the completion callback but not the cleanup
                // below.
                completed = false;
            }
            // Runs after both a full play and a stop, so no sampler note is left sounding.
            sampler.allNotesOff();
            eventListener.onReset();
            eventListener.onStopped();
            if (completed && onCompletion != null) {
                // There is no MediaPlayer here, so the callback gets null.
                onCompletion.onCompletion(null);
            }
        }, "MidiFilePlayer");
        playback.start();
    }

    // A note-on with velocity 0 is a note-off.
    private void send(com.leff_shadowed.midi.event.MidiEvent event) {
        // Every event, meta events included, goes to onMessage as raw bytes before any channel
        // handling.
        eventListener.onMessage(new MidiEvent(event.getBytes()));
        if (!(event instanceof ChannelEvent)) {
            return;
        }
        int channel = ((ChannelEvent) event).getChannel();
        if (event instanceof NoteOn && ((NoteOn) event).getVelocity() > 0) {
            // Sampler velocity is scaled from 0 to 127 down to 0 to 100 with integer division: 64
            // gives 50 and 127 gives 100. The listener gets velocity / 127 as a float.
            sampler.noteOn(channel, ((NoteOn) event).getNoteValue(), 100 * ((NoteOn) event).getVelocity() / 127);
            eventListener.onNoteOn(channel, ((NoteOn) event).getNoteValue(), ((NoteOn) event).getVelocity() / 127f, false);
        } else if (event instanceof NoteOn) {
            sampler.noteOff(channel, ((NoteOn) event).getNoteValue());
            eventListener.onNoteOff(channel, ((NoteOn) event).getNoteValue());
        } else if (event instanceof NoteOff) {
            sampler.noteOff(channel, ((NoteOff) event).getNoteValue());
            eventListener.onNoteOff(channel, ((NoteOff) event).getNoteValue());
        } else if (event instanceof Controller && ((Controller) event).getControllerType() == 64) {
            sampler.setSustain(((Controller) event).getValue() >= 64);
            eventListener.onSustain(((Controller) event).getValue() >= 64);
        }
    }

    @Override
    public synchronized void stop() {
        if (playback != null) {
            // The interrupt ends the loop at its next sleep; events due with no wait are still
            // sent until then. Before play there is no thread, and nothing happens.
            playback.interrupt();
        }
    }
}
