/* Stand-in for the MIDI file library (not served): a control change (64 is the sustain pedal). */
package com.leff_shadowed.midi.event;

public class Controller extends ChannelEvent {
    public Controller(long tick, int channel, int controllerType, int value) {
        super(tick, 0xB0, channel, controllerType, value);
    }

    public int getControllerType() {
        return value1;
    }

    public int getValue() {
        return value2;
    }
}
