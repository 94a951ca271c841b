/*
 * Plays notes on the native sampler from SamplerEngine and repeats each one to an optional next
 * sink. The constructor assigns the two programs to sampler channels 0 and 1, and it fails unless
 * the sampler has native MIDI support. Muting silences the sampler only: the sink still hears
 * every note-on, and note-offs still reach both. Note, chord, note-off and sustain calls print and
 * swallow any Throwable, so a failure there never reaches the caller.
 */
package nl.obnotix.android.shared.miditools.output;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import nativesampler.NativeSampler;
import nativesampler.SamplerEngine;

import nl.obnotix.android.shared.miditools.MidiEventSink;

public final class NativeSamplerOutput implements MidiOutput {
    private NativeSampler sampler;
    private int channel0Program;
    private int channel1Program;
    private boolean muted = false;
    private MidiEventSink listener;
    private Context mContext;

    private NativeSamplerOutput(Context context, int channel0Program, int channel1Program, NativeSampler nativeSampler) {
        this.mContext = context;
        this.channel0Program = channel0Program;
        this.channel1Program = channel1Program;
        this.sampler = nativeSampler;
        // With support, both programs are set and construction ends; without it the constructor
        // throws RuntimeException and no instance exists.
        if (this.sampler.hasNativeMidiSupport()) {
            this.sampler.setProgram(0, this.channel0Program);
            this.sampler.setProgram(1, this.channel1Program);
            return;
        }
        throw new RuntimeException("NativeSampler has no native midi support somehow");
    }

    public NativeSamplerOutput(Context context, int channel0Program, int channel1Program) {
        this(context, channel0Program, channel1Program, SamplerEngine.getInstance(context));
    }

    @Override
    public final void setNext(MidiEventSink midiEventSink) {
        this.listener = midiEventSink;
    }

    @Override
    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public final void noteOn(int channel, int midiNote, float velocity, boolean isInternal) {
        try {
            if (!this.muted) {
                // Velocity is multiplied by 100 and truncated: 0.9 gives 90, 0.999 gives 99.
                this.sampler.noteOn(channel, midiNote, (int) (100.0f * velocity));
            }
            if (this.listener != null) {
                this.listener.playNote(channel, midiNote, velocity, isInternal);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final void chordOn(int channel, ArrayList<Integer> midiNotes, float velocity, boolean isInternal) {
        try {
            if (!this.muted) {
                // All chord notes start on the sampler, each with the same velocity, before the
                // sink is told of any of them.
                Iterator<Integer> it = midiNotes.iterator();
                while (it.hasNext()) {
                    this.sampler.noteOn(channel, it.next(), (int) (100.0f * velocity));
                }
            }
            if (this.listener != null) {
                Iterator<Integer> it2 = midiNotes.iterator();
                while (it2.hasNext()) {
                    this.listener.playNote(channel, it2.next(), velocity, isInternal);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final void noteOff(int channel, int midiNote) {
        try {
            // noteOff ignores muted, so notes started before muting still stop.
            this.sampler.noteOff(channel, midiNote);
            if (this.listener != null) {
                this.listener.stopNote(channel, midiNote);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final void finish() {
        // Unlike reset, finish also resets the sink.
        this.sampler.allNotesOff();
        if (this.listener != null) {
            this.listener.reset();
        }
    }

    @Override
    public final void setSustain(boolean sustain) {
        try {
            this.sampler.setSustain(sustain);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final void reset() {
        // Stops sampler notes but leaves the sink as it is.
        this.sampler.allNotesOff();
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity equality, so CompositeMidiOutput matches only this exact instance when checking
        // for duplicates or removing.
        return this == obj;
    }

    @Override
    public final void close() {
    }
}
