/* Stand-in for the MIDI file library (not served): a program (instrument) change. */
package com.leff_shadowed.midi.event;

public class ProgramChange extends ChannelEvent {
    public ProgramChange(long tick, int channel, int program) {
        super(tick, 0xC0, channel, program, 0);
    }

    public int getProgramNumber() {
        return value1;
    }
}
