/*
 * Callback contract for note-on, note-off and sustain-pedal events, each note given by channel and
 * MIDI note number.
 */
package obnotix.android.shared.minipiano.fragments;

/**
 * The host of a piano fragment: hears what the synth actually played (channel and MIDI note), so
 * it can record it.
 */
public interface NoteListener {
    void onNoteOn(int channel, int note, float velocity, boolean isInternal);

    void onNoteOff(int channel, int note);

    void onPedal(boolean sustain);
}
