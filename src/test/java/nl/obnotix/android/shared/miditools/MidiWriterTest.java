/*
 * Writes a one-note file with MidiWriter to a temporary file and compares every byte of it, from
 * the header chunk through the single track chunk, with a fixed expected array.
 */
package nl.obnotix.android.shared.miditools;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;

public class MidiWriterTest {

    @Test
    public void oneNoteFileReadsBackByteByByte() throws Exception {
        MidiWriter writer = new MidiWriter();
        writer.setMaxVelocity();
        writer.programChange(5);
        writer.playNote(0);   // a rest becomes the delta of the next note
        writer.playNote(60);
        File file = File.createTempFile("one-note", ".mid");
        writer.writeTo(new FileOutputStream(file));

        // The array is the entire file, so any change to chunk layout, timing, program or velocity
        // that MidiWriter makes fails this test.
        byte[] expected = {
                'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0x01, (byte) 0xE0,
                'M', 'T', 'r', 'k', 0, 0, 0, 17,
                0, (byte) 0xC0, 5,
                (byte) 0x81, 0x70, (byte) 0x90, 60, 127,
                (byte) 0x81, 0x70, (byte) 0x80, 60, 127,
                0, (byte) 0xFF, 0x2F, 0};
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }
}
