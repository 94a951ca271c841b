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
    public final void noteOn(int i, int i2, float f, boolean z) {
        // The channel number is passed on unchanged, so the second output still sees 1 and up.
        if (i == 0) {
            this.primary.noteOn(i, i2, f, z);
        } else {
            this.secondary.noteOn(i, i2, f, z);
        }
    }

    @Override
    public final void chordOn(int i, ArrayList<Integer> arrayList, float f, boolean z) {
        if (i == 0) {
            this.primary.chordOn(i, arrayList, f, z);
        } else {
            this.secondary.chordOn(i, arrayList, f, z);
        }
    }

    @Override
    public final void setNext(MidiEventSink midiEventSink) {
        // Both outputs share one next sink.
        this.primary.setNext(midiEventSink);
        this.secondary.setNext(midiEventSink);
    }

    @Override
    public final void noteOff(int i, int i2) {
        if (i == 0) {
            this.primary.noteOff(i, i2);
        } else {
            this.secondary.noteOff(i, i2);
        }
    }

    @Override
    public final void setSustain(boolean z) {
        // Sustain, reset, finish, close and mute go to both outputs regardless of channel.
        this.primary.setSustain(z);
        this.secondary.setSustain(z);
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
    public final void setMuted(boolean z) {
        this.primary.setMuted(z);
        this.secondary.setMuted(z);
    }
}
