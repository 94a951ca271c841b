/*
 * Builds a single-track MIDI file in memory: programChange and playNote append channel events with
 * their delta times to trackBytes, and writeTo wraps those bytes in a header chunk and a track
 * chunk and closes the stream it is given. Notes are written one after another, each sounding for
 * half a quarter, while rests are held back and written as the delay before the next note.
 */
package nl.obnotix.android.shared.miditools;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class MidiWriter {
    private int noteC3 = 48;
    private int noteC4 = 60;
    private int noteC5 = 72;
    private int noteC6 = 84;
    private int noteD3 = 50;
    private int noteD4 = 62;
    private int noteD5 = 74;
    private int noteE3 = 52;
    private int noteE4 = 64;
    private int noteE5 = 76;
    private int noteF3 = 53;
    private int noteF4 = 65;
    private int noteF5 = 77;
    private int noteG3 = 55;
    private int noteG4 = 67;
    private int noteG5 = 79;
    private int noteA3 = 57;
    private int noteA4 = 69;
    private int noteA5 = 81;

    private int channel = 0;
    /**
     * Status bytes are fixed from channel 0 when the object is built: 0x90 for note-on, 0x80 for
     * note-off.
     */
    private byte noteOnStatus = (byte) (0x90 | channel);

    private byte noteOffStatus = (byte) (0x80 | channel);

    /**
     * Sent with both note-on and note-off; 90 until setMaxVelocity raises it to 127.
     */
    private byte velocity = 90;
    private int noteB3 = 59;
    private int noteB4 = 71;
    private int noteB5 = 83;

    /**
     * Written into the header and used to size every note; the constructor sets it to 480.
     */
    private int ticksPerQuarter;
    private int defaultTicksPerQuarter = 480;


    private byte programChangeStatus = (byte) (0xC0 | channel);

    private ByteArrayOutputStream trackBytes = new ByteArrayOutputStream();

    /**
     * Rest ticks gathered by playNote(0) and not yet written; they become the delta time of the
     * next note-on.
     */
    private int restTicks;

    public MidiWriter() {
        trackBytes.reset();
        ticksPerQuarter = defaultTicksPerQuarter;
        restTicks = 0;
    }

    public final void writeTo(FileOutputStream fileOutputStream) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
        dataOutputStream.writeBytes("MThd");
        // Header length 6, then writeInt(1) fills the two 16-bit fields with format 0 and a track
        // count of 1.
        dataOutputStream.writeInt(6);
        dataOutputStream.writeInt(1);
        dataOutputStream.writeShort(ticksPerQuarter);
        dataOutputStream.writeBytes("MTrk");
        // The +4 counts the four end-of-track bytes written after trackBytes.
        dataOutputStream.writeInt(trackBytes.size() + 4);
        dataOutputStream.write(trackBytes.toByteArray());
        // Delta time 0 followed by the end-of-track meta event (FF 2F 00)
        dataOutputStream.writeInt(16723712);
        dataOutputStream.close();
    }


    public final void programChange(int program) {
        // Delta 0 puts the change on the same tick as the previous event, and pending rest ticks
        // stay pending for the next note.
        writeVariableLength(0);
        trackBytes.write(programChangeStatus);
        // Only the low 8 bits of program are written.
        trackBytes.write((byte) program);
    }

    /** Writes a note of half a quarter; note 0 adds a rest of the same length. */
    public final void playNote(int note) {
        byte value = (byte) note;
        // At 480 ticks per quarter this is 480 * 2.0 / 4.0 = 240 ticks.
        int duration = (int) (ticksPerQuarter * 2.0 / 4.0);
        if (note == 0) {
            restTicks += duration;
            return;
        }
        // Two rests then a note at 480 ticks per quarter give delta 480 before the note-on, then
        // delta 240 before the note-off.
        writeVariableLength(restTicks);
        trackBytes.write(noteOnStatus);
        trackBytes.write(value);
        trackBytes.write(velocity);
        writeVariableLength(duration);
        trackBytes.write(noteOffStatus);
        trackBytes.write(value);
        trackBytes.write(velocity);
        restTicks = 0;
    }

    public final void setMaxVelocity() {
        // Only notes written after this call use 127; bytes already in trackBytes keep the old
        // velocity.
        velocity = Byte.MAX_VALUE;
    }

    /** Writes a delta time as a MIDI variable-length quantity. */
    private void writeVariableLength(int timeValue) {
        // Each byte carries 7 bits, with the high bit set on every byte but the last: 200 becomes
        // 0x81 0x48. Each byte below the first is written even when its bits are zero: 16384 becomes
        // 0x81 0x80 0x00.
        int remaining = timeValue;
        if (remaining >= 2097152) {
            trackBytes.write((byte) ((remaining / 2097152) + 128));
            remaining %= 2097152;
        }
        if (timeValue >= 16384) {
            trackBytes.write((byte) ((remaining / 16384) + 128));
            remaining %= 16384;
        }
        if (timeValue >= 128) {
            trackBytes.write((byte) ((remaining / 128) + 128));
            remaining %= 128;
        }
        trackBytes.write((byte) remaining);
    }
}
