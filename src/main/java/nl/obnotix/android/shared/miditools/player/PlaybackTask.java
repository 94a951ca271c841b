package nl.obnotix.android.shared.miditools.player;

import java.util.Date;

import nl.obnotix.android.shared.miditools.MidiEventSink;

/**
 * Reads the header and then the events of the first track chunk, sleeping between events and
 * forwarding notes to the player's listener.
 */
final class PlaybackTask implements Runnable {
    private final MidiFilePlayer player;

    PlaybackTask(MidiFilePlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        try {
            // Header chunk
            byte[] chunkId = new byte[4];
            // Header fields are read only to advance the stream. The second int spans both format
            // and track count; only division is kept.
            this.player.is.read(chunkId, 0, 4);
            this.player.is.readInt();
            this.player.is.readInt();
            this.player.division = this.player.is.readShort();
            // Track chunk
            this.player.is.read(chunkId, 0, 4);
            // Subtracting 4 stops the loop before the end-of-track event, which is 4 bytes when
            // its delta is one byte (00 FF 2F 00).
            int trackEnd = this.player.is.readInt() - 4;
            this.player.startTime = new Date().getTime();
            this.player.lastTime = this.player.startTime;
            while (this.player.position < trackEnd) {
                // Variable-length delta time
                int delta = 0;
                // Variable-length delta: 7 bits per byte, high bit set means another byte follows,
                // at most 4 bytes. Example: 0x81 0x00 gives 128.
                for (byte b = (byte) 0; b < (byte) 4; b = (byte) (b + 1)) {
                    this.player.position++;
                    byte readByte = this.player.is.readByte();
                    delta = (delta << 7) + (readByte & 127);
                    if ((readByte & 128) == 0) {
                        break;
                    }
                }
                try {
                    // Delta ticks are slept as milliseconds, which matches files written at 1000
                    // ticks per quarter and 60 bpm.
                    Thread.sleep(delta);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.player.position++;
                // Each event must start with its own status byte. Only channel 0 note on, note off
                // and program change are matched; the data bytes of any other event are skipped.
                byte status = (byte) this.player.is.read();
                if (status == this.player.programChangeStatus) {
                    this.player.position++;
                    this.player.is.read();
                } else if (status == this.player.noteOnStatus || status == this.player.noteOffStatus) {
                    this.player.position++;
                    int note = this.player.is.read();
                    this.player.position++;
                    int velocity = this.player.is.readByte();
                    MidiEventSink listener = this.player.listener;
                    if (listener != null) {
                        if (status == this.player.noteOnStatus) {
                            // Velocity 0..127 becomes a 0..1 fraction, e.g. 90 gives about 0.70.
                            listener.playNote(0, note, velocity / 128.0f, true);
                        } else {
                            listener.stopNote(0, note);
                        }
                    }
                } else if (status == -1 || status == -16 || status == -9) {
                    // Meta (0xFF and a type byte) and system exclusive (0xF0, 0xF7) events: a
                    // variable-length length, then that many data bytes.
                    if (status == -1) {
                        this.player.position++;
                        this.player.is.readByte();
                    }
                    int length = 0;
                    byte lengthByte;
                    do {
                        this.player.position++;
                        lengthByte = this.player.is.readByte();
                        length = (length << 7) + (lengthByte & 127);
                    } while ((lengthByte & 128) != 0);
                    this.player.position += length;
                    this.player.is.skipBytes(length);
                } else {
                    // Other channel events: one data byte for program change and channel pressure
                    // (0xC0 to 0xDF), two for the rest, such as a controller or another channel's note.
                    int length = (status & 0xE0) == 0xC0 ? 1 : 2;
                    this.player.position += length;
                    this.player.is.skipBytes(length);
                }
            }
            this.player.listener.reset();
        } catch (Exception e) {
            // A truncated or unreadable file ends playback early; the notes it started are still
            // released.
            e.printStackTrace();
            if (this.player.listener != null) {
                this.player.listener.reset();
            }
        }
    }
}
