/*
 * Holds one MIDI message's bytes; the array is kept and returned exactly as given, not copied.
 */
package nl.obnotix.android.shared.miditools;

/**
 * One raw MIDI message as a player passes it on, status byte first.
 */
public final class MidiEvent {
    private final byte[] data;

    public MidiEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
