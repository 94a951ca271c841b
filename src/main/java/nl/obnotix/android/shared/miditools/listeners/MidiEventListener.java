/*
 * Callback contract that a MidiPlayer drives during playback, covering raw messages, note and
 * chord events, pedal state and the player's lifecycle; onNoteOn carries a flag that marks
 * external notes.
 */
package nl.obnotix.android.shared.miditools.listeners;

import java.util.ArrayList;

import nl.obnotix.android.shared.miditools.MidiEvent;

/**
 * What a MidiPlayer tells while it plays.
 */
public interface MidiEventListener {
    void onMessage(MidiEvent message);

    void onNoteOn(int channel, int note, float velocity, boolean external);

    void onNoteOff(int channel, int note);

    void onSustain(boolean on);

    void onReset();

    void onStarted();

    void onStopped();

    void onLoadingChanged(boolean loaded);

    void onChord(int track, ArrayList<Integer> notes, float tempo, boolean isDrum);
}
