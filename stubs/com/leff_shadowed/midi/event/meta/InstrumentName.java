/* Stand-in for the MIDI file library (not served): the instrument name text event. */
package com.leff_shadowed.midi.event.meta;

import java.nio.charset.StandardCharsets;

public class InstrumentName extends MetaEvent {
    private final String name;

    /**
     * The delta argument is ignored in this stub, while the library stores it on the event.
     */
    public InstrumentName(long tick, long delta, String name) {
        super(tick, 0x04);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    byte[] getData() {
        return name.getBytes(StandardCharsets.UTF_8);
    }
}
