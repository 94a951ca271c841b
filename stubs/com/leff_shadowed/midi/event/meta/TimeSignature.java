/* Stand-in for the MIDI file library (not served): the time signature event (4/4 by default). */
package com.leff_shadowed.midi.event.meta;

public class TimeSignature extends MetaEvent {
    private byte[] data = {4, 2, 24, 8};

    public TimeSignature() {
        this(0);
    }

    public TimeSignature(long tick) {
        super(tick, 0x58);
    }

    /** The denominator is a power of two; it is stored as its exponent. */
    public void setTimeSignature(int numerator, int denominator, int meter, int division) {
        data = new byte[]{(byte) numerator, (byte) Integer.numberOfTrailingZeros(denominator), (byte) meter, (byte) division};
    }

    @Override
    byte[] getData() {
        return data;
    }
}
