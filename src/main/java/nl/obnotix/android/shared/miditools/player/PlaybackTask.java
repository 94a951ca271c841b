package nl.obnotix.android.shared.miditools.player;

import java.util.Date;

import nl.obnotix.android.shared.miditools.MidiEventSink;

/**
 * Reads the header and then the events of the first track chunk, sleeping between events and
 * forwarding notes to the player's listener.
 */
final class PlaybackTask implements Runnable {
    private final MidiFilePlayer player;

    PlaybackTask(MidiFilePlayer midiFilePlayer) {
        this.player = midiFilePlayer;
    }

    @Override
    public final void run() {
        try {
            // Header chunk
            byte[] bArr = new byte[4];
            // Header fields are read only to advance the stream. The second int spans both format
            // and track count; only division is kept.
            this.player.is.read(bArr, 0, 4);
            int readInt = this.player.is.readInt();
            int readInt2 = this.player.is.readInt();
            this.player.division = this.player.is.readShort();
            // Track chunk
            this.player.is.read(bArr, 0, 4);
            String str = new String(bArr);
            // Subtracting 4 stops the loop before the end-of-track event, which is 4 bytes when
            // its delta is one byte (00 FF 2F 00).
            int readInt3 = this.player.is.readInt() - 4;
            this.player.startTime = new Date().getTime();
            this.player.lastTime = this.player.startTime;
            while (this.player.position < readInt3) {
                boolean paused = this.player.paused;
                int i = this.player.position;
                // Variable-length delta time
                int i2 = 0;
                // Variable-length delta: 7 bits per byte, high bit set means another byte follows,
                // at most 4 bytes. Example: 0x81 0x00 gives 128.
                for (byte b = (byte) 0; b < (byte) 4; b = (byte) (b + 1)) {
                    this.player.position++;
                    byte readByte = this.player.is.readByte();
                    i2 = (i2 << 7) + (readByte & 127);
                    if ((readByte & 128) == 0) {
                        break;
                    }
                }
                try {
                    // Delta ticks are slept as milliseconds, which matches files written at 1000
                    // ticks per quarter and 60 bpm.
                    Thread.sleep(i2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MidiFilePlayer midiFilePlayer = this.player;
                midiFilePlayer.position++;
                // Each event must start with its own status byte. Only channel 0 note on, note off
                // and program change are matched; the data bytes of any other event are skipped.
                byte read = (byte) this.player.is.read();
                int readByte2;
                if (read == -64) {
                    MidiFilePlayer midiFilePlayer2 = this.player;
                    midiFilePlayer2.position++;
                    int read2 = this.player.is.read();
                    MidiEventSink midiEventSink = this.player.listener;
                } else if (read == -112 || read == -128) {
                    MidiFilePlayer midiFilePlayer3 = this.player;
                    midiFilePlayer3.position++;
                    readByte2 = this.player.is.read();
                    midiFilePlayer3 = this.player;
                    midiFilePlayer3.position++;
                    int readByte3 = this.player.is.readByte();
                    MidiEventSink midiEventSink2 = this.player.listener;
                    if (midiEventSink2 != null) {
                        if (read == -112) {
                            // Velocity 0..127 becomes a 0..1 fraction, e.g. 90 gives about 0.70.
                            midiEventSink2.playNote(0, readByte2, readByte3 / 128.0f, true);
                        } else {
                            midiEventSink2.stopNote(0, readByte2);
                        }
                    }
                } else if (read == -1 || read == -16 || read == -9) {
                    // Meta (0xFF and a type byte) and system exclusive (0xF0, 0xF7) events: a
                    // variable-length length, then that many data bytes.
                    if (read == -1) {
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
                    int length = (read & 0xE0) == 0xC0 ? 1 : 2;
                    this.player.position += length;
                    this.player.is.skipBytes(length);
                }
            }
            int position = this.player.position;
            this.player.listener.reset();
        } catch (Exception e2) {
            // A truncated or unreadable file ends playback early; the notes it started are still
            // released.
            e2.printStackTrace();
            if (this.player.listener != null) {
                this.player.listener.reset();
            }
        }
    }
}
