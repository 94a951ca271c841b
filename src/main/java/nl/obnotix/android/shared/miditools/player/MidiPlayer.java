/*
 * Common contract of MIDI players: it takes an event listener and a MediaPlayer completion
 * listener, and its play method may throw IOException.
 */
package nl.obnotix.android.shared.miditools.player;

import android.media.MediaPlayer;

import java.io.IOException;

import nl.obnotix.android.shared.miditools.listeners.MidiEventListener;

public interface MidiPlayer {
    void setListener(MidiEventListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void play() throws IOException;

    void stop();
}
