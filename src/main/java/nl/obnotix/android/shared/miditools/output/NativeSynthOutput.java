/*
 * Plays notes through a NativeSynth built on the native sampler with one installed instrument's
 * sample set, and repeats them to an optional next sink. Construction may start a background
 * thread that loads that instrument's samples for a list of notes and then prepares the first
 * note. After construction, that thread and the callers share the synth field, and every use of it
 * holds this object's lock. close releases the synth and sets it to null, after which every call
 * skips it.
 */
package nl.obnotix.android.shared.miditools.output;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nativesampler.NativeSampler;
import nativesampler.SamplerEngine;
import nativesampler.NativeSynth;

import nl.obnotix.android.shared.miditools.MidiEventSink;
import nl.obnotix.android.shared.miditools.addons.AddonManager;
import nl.obnotix.android.shared.miditools.addons.InstrumentEntry;

import obnotix.android.shared.tools.analytics.AnalyticsLogger;
import obnotix.apollo.base.Note;

public final class NativeSynthOutput implements MidiOutput {
    /**
     * When set, note-ons, chords and sustain skip the synth while the sink still hears them;
     * note-offs always reach the synth.
     */
    private boolean muted;
    private NativeSynth synth;
    private InstrumentEntry instrument;
    private MidiEventSink listener;

    // Loads the samples of the given notes in the background
    class PreloadTask implements Runnable {
        final NativeSampler sampler;
        /**
         * Elements are Note objects; run casts each one.
         */
        final List notes;

        PreloadTask(NativeSampler sampler, ArrayList notes) {
            this.sampler = sampler;
            this.notes = notes;
        }

        @Override
        public final void run() {
            // Loads each note's sample by MIDI number from the instrument. The first failure is
            // logged and ends the task, so later notes stay unloaded and no note is prepared.
            Iterator it = this.notes.iterator();
            while (it.hasNext()) {
                int note = ((Note) it.next()).getMidiNumber();
                try {
                    this.sampler.loadSample(note, NativeSynthOutput.this.instrument.getSample(note));
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsLogger.logException(e);
                    return;
                }
            }
            // The body runs once: i starts at 0 and is set to 1 after the first pass.
            for (int i = 0; i <= 0; i = 1) {
                // close may have set synth to null while samples were loading; the output's lock
                // keeps close from releasing it between the check and the call.
                synchronized (NativeSynthOutput.this) {
                    if (NativeSynthOutput.this.synth != null) {
                        // Only the first note of the list is prepared, so the list needs at least
                        // one note.
                        NativeSynthOutput.this.synth.prepareNote(((Note) this.notes.get(0)).getMidiNumber());
                    }
                }
            }
        }
    }

    private NativeSynthOutput(NativeSampler nativeSampler, AddonManager addonManager, int instrumentId, ArrayList<Note> notes) {
        this.muted = false;
        // Takes the first instrument whose id equals instrumentId. With no match, instrument stays
        // null and the next line throws, so instrumentId must be an installed instrument id.
        for (InstrumentEntry instrumentEntry : addonManager.getInstruments()) {
            if (instrumentEntry.getId() == instrumentId) {
                this.instrument = instrumentEntry;
                break;
            }
        }
        this.synth = new NativeSynth(nativeSampler, this.instrument.getSampleSet());
        // The sampler is marked before the thread starts; when it already reports a preload
        // started, no thread is created.
        if (!nativeSampler.isPreloadStarted()) {
            nativeSampler.markPreloadStarted();
            new Thread(new PreloadTask(nativeSampler, notes), "MinimalJavaSynth Preload").start();
        }
    }

    public NativeSynthOutput(Context context, AddonManager addonManager, int instrumentId, ArrayList<Note> notes) {
        this(SamplerEngine.getInstance(context), addonManager, instrumentId, notes);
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
    public final synchronized void noteOn(int channel, int midiNote, float velocity, boolean isInternal) {
        if (!this.muted && this.synth != null) {
            this.synth.noteOn(channel, midiNote, velocity, isInternal);
        }
        if (this.listener != null) {
            this.listener.playNote(channel, midiNote, velocity, isInternal);
        }
    }

    @Override
    public final synchronized void chordOn(int channel, ArrayList<Integer> midiNotes, float velocity, boolean isInternal) {
        // Boxed notes are copied into an int array for the synth; a null element throws
        // NullPointerException on unboxing.
        int[] notes = new int[midiNotes.size()];
        for (int i = 0; i < midiNotes.size(); i++) {
            notes[i] = midiNotes.get(i);
        }
        if (!this.muted && this.synth != null) {
            this.synth.chordOn(channel, notes, velocity, isInternal);
        }
        if (this.listener != null) {
            Iterator<Integer> it = midiNotes.iterator();
            while (it.hasNext()) {
                this.listener.playNote(channel, it.next(), velocity, isInternal);
            }
        }
    }

    @Override
    public final synchronized void noteOff(int channel, int midiNote) {
        // After close, note-offs are not passed to the sink either, while note-ons still are.
        if (this.synth != null) {
            this.synth.noteOff(channel, midiNote);
            if (this.listener != null) {
                this.listener.stopNote(channel, midiNote);
            }
        }
    }

    @Override
    public final synchronized void setSustain(boolean sustain) {
        // Likewise, once closed, sustain reaches neither the synth nor the sink; when muted, only
        // the synth call is skipped.
        if (this.synth != null) {
            if (!this.muted) {
                this.synth.setSustain(sustain);
            }
            if (this.listener != null) {
                this.listener.setSustain(sustain);
            }
        }
    }

    @Override
    public final synchronized void finish() {
        // Same as reset; the sink is not reset.
        reset();
    }

    @Override
    public final synchronized void reset() {
        if (this.synth != null) {
            this.synth.allNotesOff();
        }
    }

    @Override
    public final synchronized void close() {
        // A second close finds synth null and does nothing.
        if (this.synth != null) {
            this.synth.release();
            this.synth = null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity equality, so CompositeMidiOutput treats each instance as distinct.
        return this == obj;
    }
}
