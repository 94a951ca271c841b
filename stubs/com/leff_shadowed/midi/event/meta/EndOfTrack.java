/* Stand-in for the MIDI file library (not served): the end of a track; its tick is the track's length. */
package com.leff_shadowed.midi.event.meta;

public class EndOfTrack extends MetaEvent {
    /**
     * The delta argument is ignored in this stub, while the library stores it on the event.
     */
    public EndOfTrack(long tick, long delta) {
        super(tick, 0x2F);
    }

    @Override
    byte[] getData() {
        return new byte[0];
    }
}
