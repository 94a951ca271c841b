/*
 * Notes arrive as a channel, a MIDI number and a velocity, with separate calls for sustain and
 * reset.
 */
package obnotix.android.shared.visualpiano.abstracts;

/**
 * Receives notes from outside the piano (MIDI devices) to light and play its keys.
 */
public interface VisualPianoListener {
    void onNoteOn(int channel, int note, float velocity);

    void onNoteOff(int channel, int note);

    void onSustain(boolean on);

    void onReset();
}
