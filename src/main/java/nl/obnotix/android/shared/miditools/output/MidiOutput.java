/*
 * Contract for the MIDI outputs: starting notes and chords with a channel, velocity and internal
 * flag, stopping notes, sustain, muting, resetting, finishing, closing and chaining a
 * MidiEventSink.
 */
package nl.obnotix.android.shared.miditools.output;

import java.util.ArrayList;

import nl.obnotix.android.shared.miditools.MidiEventSink;

public interface MidiOutput {
    void close();

    void finish();

    void noteOn(int channel, int midiNote, float velocity, boolean isInternal);

    void chordOn(int channel, ArrayList<Integer> midiNotes, float velocity, boolean isInternal);

    void noteOff(int channel, int midiNote);

    void reset();

    void setMuted(boolean value);

    void setNext(MidiEventSink midiEventSink);

    void setSustain(boolean sustain);
}
