/* Stand-in for the MIDI file library (not served): tempo in microseconds per quarter note (default 120 bpm). */
package com.leff_shadowed.midi.event.meta;

public class Tempo extends MetaEvent {
    private int mpqn;

    public Tempo() {
        this(0, 500000);
    }

    public Tempo(long tick, int mpqn) {
        super(tick, 0x51);
        this.mpqn = mpqn;
    }

    public int getMpqn() {
        return mpqn;
    }

    public void setBpm(float bpm) {
        mpqn = (int) (60000000 / bpm);
    }

    @Override
    byte[] getData() {
        return new byte[]{(byte) (mpqn >> 16), (byte) (mpqn >> 8), (byte) mpqn};
    }
}
