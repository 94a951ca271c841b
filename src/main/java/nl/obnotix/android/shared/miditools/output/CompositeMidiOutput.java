/*
 * Fans each MIDI call out to a list of member outputs, so one source can drive several outputs at
 * once. Members can be added and removed while running. Every method locks this object, so a list
 * change waits for any forward in progress, and a forward always sees a complete list. The
 * composite takes no sink itself; each member keeps its own.
 */
package nl.obnotix.android.shared.miditools.output;

import java.util.ArrayList;
import java.util.Iterator;

import nl.obnotix.android.shared.miditools.MidiEventSink;

/**
 * Forwards each call to every added output in insertion order; every call holds this object's
 * lock.
 */
public final class CompositeMidiOutput implements MidiOutput {
    /**
     * Holds each member once, in the order added. Duplicates are judged by equals, which both
     * sampler-based outputs here define as identity.
     */
    private ArrayList<MidiOutput> outputs = new ArrayList();

    public final synchronized void addOutput(MidiOutput midiOutput) {
        // Adding an output already present is ignored, so no member receives a call twice.
        if (!this.outputs.contains(midiOutput)) {
            this.outputs.add(midiOutput);
        }
    }

    public final synchronized void removeOutput(MidiOutput midiOutput) {
        // Reset comes before removal so the notes this output is still sounding are stopped, since
        // once removed it would never get their note-offs. The reset runs even when the output was
        // not a member.
        midiOutput.reset();
        this.outputs.remove(midiOutput);
    }

    @Override
    public final synchronized void setNext(MidiEventSink midiEventSink) {
        // Throws UnsupportedOperationException for any sink, including null.
        throw new UnsupportedOperationException("");
    }

    @Override
    public final synchronized void noteOn(int channel, int midiNote, float velocity, boolean isInternal) {
        Iterator<MidiOutput> it = this.outputs.iterator();
        while (it.hasNext()) {
            it.next().noteOn(channel, midiNote, velocity, isInternal);
        }
    }

    @Override
    public final synchronized void chordOn(int channel, ArrayList<Integer> midiNotes, float velocity, boolean isInternal) {
        Iterator<MidiOutput> it = this.outputs.iterator();
        while (it.hasNext()) {
            it.next().chordOn(channel, midiNotes, velocity, isInternal);
        }
    }

    @Override
    public final synchronized void noteOff(int channel, int midiNote) {
        Iterator<MidiOutput> it = this.outputs.iterator();
        while (it.hasNext()) {
            it.next().noteOff(channel, midiNote);
        }
    }

    @Override
    public final synchronized void finish() {
        Iterator<MidiOutput> it = this.outputs.iterator();
        while (it.hasNext()) {
            it.next().finish();
        }
    }

    @Override
    public final synchronized void reset() {
        Iterator<MidiOutput> it = this.outputs.iterator();
        while (it.hasNext()) {
            it.next().reset();
        }
    }

    @Override
    public final synchronized void setMuted(boolean muted) {
        Iterator<MidiOutput> it = this.outputs.iterator();
        while (it.hasNext()) {
            it.next().setMuted(muted);
        }
    }

    @Override
    public final synchronized void close() {
        Iterator<MidiOutput> it = this.outputs.iterator();
        while (it.hasNext()) {
            it.next().close();
        }
    }

    @Override
    public final synchronized void setSustain(boolean sustain) {
        Iterator<MidiOutput> it = this.outputs.iterator();
        while (it.hasNext()) {
            it.next().setSustain(sustain);
        }
    }
}
