/* Stand-in for the MIDI file library (not served): the marker text event. */
package com.leff_shadowed.midi.event.meta;

import java.nio.charset.StandardCharsets;

public class Marker extends MetaEvent {
    private final String name;

    public Marker(String name) {
        this(0, name);
    }

    public Marker(long tick, String name) {
        super(tick, 0x06);
        this.name = name;
    }

    public String getMarkerName() {
        return name;
    }

    @Override
    byte[] getData() {
        return name.getBytes(StandardCharsets.UTF_8);
    }
}
