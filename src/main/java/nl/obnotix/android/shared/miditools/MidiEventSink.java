package nl.obnotix.android.shared.miditools;

/**
 * Target for note events; subclasses decide how notes are actually output.
 */
public abstract class MidiEventSink {

    public abstract void reset();

    public abstract void stopNote(int value, int noteDown);

    public abstract void playNote(int value, int durationMillis, float loudness, boolean flag);

    public abstract void setSustain(boolean active);

}
