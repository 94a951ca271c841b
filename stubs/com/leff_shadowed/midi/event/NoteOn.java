/* Stand-in for the MIDI file library (not served): a note-on event. */
package com.leff_shadowed.midi.event;

public class NoteOn extends ChannelEvent {
    public NoteOn(long tick, int channel, int note, int velocity) {
        super(tick, 0x90, channel, note, velocity);
    }

    public int getNoteValue() {
        return value1;
    }

    public void setNoteValue(int note) {
        value1 = note;
    }

    public int getVelocity() {
        return value2;
    }
}
