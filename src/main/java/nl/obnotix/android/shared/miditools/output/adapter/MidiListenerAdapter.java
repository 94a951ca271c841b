/*
 * Bridges MidiOutput calls to a VisualPianoListener so a piano view can follow note traffic.
 * Single notes and each note of a chord become onNoteOn calls, and both reset and finish become
 * onReset. The listener has no counterpart for isInternal, so that flag is not passed on. equals
 * and hashCode use only the wrapped listener, so two adapters around one listener count as the
 * same element in sets and lists.
 */
package nl.obnotix.android.shared.miditools.output.adapter;

import java.util.ArrayList;

import nl.obnotix.android.shared.miditools.MidiEventSink;
import nl.obnotix.android.shared.miditools.output.MidiOutput;
import obnotix.android.shared.visualpiano.abstracts.VisualPianoListener;

/**
 * Passes a MIDI hub's traffic to a piano listener; adapters of one listener are equal, so a new
 * adapter removes the one added before.
 */
public final class MidiListenerAdapter implements MidiOutput {
    private final VisualPianoListener listener;

    public MidiListenerAdapter(VisualPianoListener listener) {
        this.listener = listener;
    }

    @Override
    public void noteOn(int channel, int midiNote, float velocity, boolean isInternal) {
        listener.onNoteOn(channel, midiNote, velocity);
    }

    @Override
    public void chordOn(int channel, ArrayList<Integer> midiNotes, float velocity, boolean isInternal) {
        // Notes reach the listener in list order, all with the same velocity.
        for (int note : midiNotes) {
            listener.onNoteOn(channel, note, velocity);
        }
    }

    @Override
    public void noteOff(int channel, int midiNote) {
        listener.onNoteOff(channel, midiNote);
    }

    @Override
    public void setSustain(boolean sustain) {
        listener.onSustain(sustain);
    }

    @Override
    public void reset() {
        listener.onReset();
    }

    @Override
    public void finish() {
        listener.onReset();
    }

    @Override
    public void close() {
    }

    @Override
    public void setMuted(boolean value) {
    }

    @Override
    public void setNext(MidiEventSink midiEventSink) {
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MidiListenerAdapter && ((MidiListenerAdapter) other).listener.equals(listener);
    }

    @Override
    public int hashCode() {
        return listener.hashCode();
    }
}
