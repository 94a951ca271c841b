/* Stand-in for the MIDI file library (not served): a track, its events kept in tick order. */
package com.leff_shadowed.midi;

import com.leff_shadowed.midi.event.MidiEvent;

import java.util.TreeSet;

public class MidiTrack {
    private final TreeSet<MidiEvent> events = new TreeSet<>();

    public TreeSet<MidiEvent> getEvents() {
        return events;
    }

    public void insertEvent(MidiEvent event) {
        events.add(event);
    }
}
