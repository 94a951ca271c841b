/* Stand-in for the MIDI file library (not served): an event on one channel with one or two data bytes. */
package com.leff_shadowed.midi.event;

public abstract class ChannelEvent extends MidiEvent {
    private final int type;
    private final int channel;
    int value1;
    int value2;

    ChannelEvent(long tick, int type, int channel, int value1, int value2) {
        super(tick);
        this.type = type;
        this.channel = channel;
        this.value1 = value1;
        this.value2 = value2;
    }

    public int getChannel() {
        return channel;
    }

    @Override
    public byte[] getBytes() {
        byte status = (byte) (type | channel);
        byte data1 = (byte) (value1 & 0x7F);
        return type == 0xC0 ? new byte[]{status, data1} : new byte[]{status, data1, (byte) (value2 & 0x7F)};
    }
}
