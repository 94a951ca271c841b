/*
 * Abstract receiver for note, sustain and reset calls; only signatures are defined here.
 */
package nl.obnotix.android.shared.miditools;

public abstract class MidiEventSink {

    public abstract void reset();

    public abstract void stopNote(int channel, int note);

    public abstract void playNote(int channel, int note, float velocity, boolean isInternal);

    public abstract void setSustain(boolean sustain);

}
