/*
 * Splits one stream of MIDI calls between two outputs. Note, chord and note-off calls are routed
 * by their channel. Calls without a channel (sustain, mute, reset, finish, close and the next
 * sink) go to both outputs, primary first. Both halves therefore get the same sink, sustain and
 * mute settings.
 */
package nl.obnotix.android.shared.miditools.output;

import java.util.ArrayList;

import nl.obnotix.android.shared.miditools.MidiEventSink;

// Routes channel 0 to the first output and all other channels to the second
public final class ChannelSplitOutput implements MidiOutput {
    private final MidiOutput primary;
    private final MidiOutput secondary;

    public ChannelSplitOutput(MidiOutput midiOutput, MidiOutput midiOutput2) {
        this.primary = midiOutput;
        this.secondary = midiOutput2;
    }

    @Override
    public final void noteOn(int channel, int midiNote, float velocity, boolean isInternal) {
        // Only channel 0 goes to primary; any other value, including a negative one, goes to
        // secondary.
        if (channel == 0) {
            this.primary.noteOn(channel, midiNote, velocity, isInternal);
        } else {
            this.secondary.noteOn(channel, midiNote, velocity, isInternal);
        }
    }

    @Override
    public final void chordOn(int channel, ArrayList<Integer> midiNotes, float velocity, boolean isInternal) {
        if (channel == 0) {
            this.primary.chordOn(channel, midiNotes, velocity, isInternal);
        } else {
            this.secondary.chordOn(channel, midiNotes, velocity, isInternal);
        }
    }

    @Override
    public final void setNext(MidiEventSink midiEventSink) {
        // Both halves feed the same sink, so it sees the notes of every channel.
        this.primary.setNext(midiEventSink);
        this.secondary.setNext(midiEventSink);
    }

    @Override
    public final void noteOff(int channel, int midiNote) {
        // Note-offs follow the same split as note-ons, so a note stopped on the channel it was
        // started on reaches the output that is holding it.
        if (channel == 0) {
            this.primary.noteOff(channel, midiNote);
        } else {
            this.secondary.noteOff(channel, midiNote);
        }
    }

    @Override
    public final void setSustain(boolean sustain) {
        this.primary.setSustain(sustain);
        this.secondary.setSustain(sustain);
    }

    @Override
    public final void reset() {
        this.primary.reset();
        this.secondary.reset();
    }

    @Override
    public final void finish() {
        this.primary.finish();
        this.secondary.finish();
    }

    @Override
    public final void close() {
        this.primary.close();
        this.secondary.close();
    }

    @Override
    public final void setMuted(boolean muted) {
        this.primary.setMuted(muted);
        this.secondary.setMuted(muted);
    }
}
