package nl.obnotix.android.shared.miditools.player;

import java.io.DataInputStream;
import java.io.FileInputStream;

import nl.obnotix.android.shared.miditools.MidiEventSink;

/**
 * Holds the stream and playback state that PlaybackTask reads and advances.
 */
public final class MidiFilePlayer {
    DataInputStream is;
    private byte noteOnStatus;
    private byte noteOffStatus;
    private byte defaultVelocity;
    private int resolution;
    private byte programChangeStatus;
    short division;
    int position;
    long startTime;
    private long elapsedTime;
    long lastTime;
    boolean paused;
    MidiEventSink listener;

    public MidiFilePlayer(FileInputStream fileInputStream) {
        this.is = new DataInputStream(fileInputStream);
        // Status bytes held as signed Java bytes: -112 is 0x90 (note on, channel 0), -128 is 0x80
        // (note off) and -64 is 0xC0 (program change).
        this.noteOnStatus = (byte) -112;
        this.noteOffStatus = (byte) -128;
        this.defaultVelocity = (byte) 90;
        this.resolution = 480;
        this.programChangeStatus = (byte) -64;
        this.position = 0;
        this.elapsedTime = 0;
        this.paused = false;
    }

    public final void setListener(MidiListenerAdapter midiListenerAdapter) {
        this.listener = midiListenerAdapter;
    }
}
