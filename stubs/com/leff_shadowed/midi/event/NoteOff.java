/* Stand-in for the MIDI file library (not served): a note-off event. */
package com.leff_shadowed.midi.event;

public class NoteOff extends ChannelEvent {
    public NoteOff(long tick, int channel, int note, int velocity) {
        super(tick, 0x80, channel, note, velocity);
    }

    public int getNoteValue() {
        return value1;
    }

    public void setNoteValue(int note) {
        value1 = note;
    }
}
