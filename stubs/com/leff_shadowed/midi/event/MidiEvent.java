/* Stand-in for the MIDI file library (not served): one timed event of a track; equal ticks keep insertion order. */
package com.leff_shadowed.midi.event;

import java.util.concurrent.atomic.AtomicLong;

public abstract class MidiEvent implements Comparable<MidiEvent> {
    private static final AtomicLong created = new AtomicLong();
    private final long order = created.incrementAndGet();
    private final long tick;

    protected MidiEvent(long tick) {
        this.tick = tick;
    }

    public long getTick() {
        return tick;
    }

    /** The event as written in a track, after its delta time. */
    public abstract byte[] getBytes();

    @Override
    public int compareTo(MidiEvent other) {
        return tick != other.tick ? Long.compare(tick, other.tick) : Long.compare(order, other.order);
    }
}
