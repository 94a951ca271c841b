/*
 * Connects a MidiFilePlayer that reads a file stream to a MidiOutput. The constructor registers an
 * anonymous MidiEventSink that forwards reset, note start, note stop and sustain to the output
 * unchanged. load() then runs a PlaybackTask for that player on a new thread named MidiFileLoader.
 */
package nl.obnotix.android.shared.miditools.player;

import java.io.FileInputStream;

import nl.obnotix.android.shared.miditools.MidiEventSink;
import nl.obnotix.android.shared.miditools.output.MidiOutput;

/**
 * Plays a small one-track MIDI file (channel 0 notes) into an output on its own thread.
 */
public final class MidiFileLoader {
    private final MidiFilePlayer player;

    public MidiFileLoader(FileInputStream in, final MidiOutput output) {
        player = new MidiFilePlayer(in);
        player.setListener(new MidiEventSink() {
            @Override
            public void reset() {
                output.reset();
            }

            @Override
            public void stopNote(int channel, int note) {
                output.noteOff(channel, note);
            }

            @Override
            public void playNote(int channel, int note, float velocity, boolean isInternal) {
                output.noteOn(channel, note, velocity, isInternal);
            }

            @Override
            public void setSustain(boolean sustain) {
                output.setSustain(sustain);
            }
        });
    }

    public void load() {
        // Each call starts another thread on the same player.
        new Thread(new PlaybackTask(player), "MidiFileLoader").start();
    }
}
