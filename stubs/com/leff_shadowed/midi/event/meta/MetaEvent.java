/* Stand-in for the MIDI file library (not served): a meta event (0xFF, type, length, data). */
package com.leff_shadowed.midi.event.meta;

import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.util.MidiUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class MetaEvent extends MidiEvent {
    private final int type;

    MetaEvent(long tick, int type) {
        super(tick);
        this.type = type;
    }

    abstract byte[] getData();

    @Override
    public byte[] getBytes() {
        byte[] data = getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFF);
        out.write(type);
        try {
            MidiUtil.writeVarLen(out, data.length);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.write(data, 0, data.length);
        return out.toByteArray();
    }
}
