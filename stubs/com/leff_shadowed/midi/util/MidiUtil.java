/* Stand-in for the MIDI file library (not served): time conversion and variable-length numbers. */
package com.leff_shadowed.midi.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MidiUtil {
    private MidiUtil() {
    }

    public static double ticksToMs(long ticks, int mpqn, int resolution) {
        return ticks * (double) mpqn / 1000.0 / resolution;
    }

    /** Writes 7 bits a byte, high bit set on all but the last: 200 becomes 0x81 0x48. */
    public static void writeVarLen(OutputStream out, long value) throws IOException {
        for (int shift = (63 - Long.numberOfLeadingZeros(value | 1)) / 7 * 7; shift > 0; shift -= 7) {
            out.write((int) (value >> shift) & 0x7F | 0x80);
        }
        out.write((int) value & 0x7F);
    }

    public static long readVarLen(InputStream in) throws IOException {
        long value = 0;
        int b;
        do {
            b = in.read();
            if (b < 0) {
                throw new IOException("MIDI data ends inside a number");
            }
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }
}
