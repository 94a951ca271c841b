/*
 * Produces a shifted copy of a MIDI file by serializing it into memory and parsing those bytes
 * back, so the caller's file and its events are not touched. Every NoteOn and NoteOff in every
 * track of the copy then gets the same change to its note value, which keeps each pair on the same
 * note so it still ends.
 */
package nl.obnotix.android.shared.miditools;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.NoteOff;
import com.leff_shadowed.midi.event.NoteOn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class MidiTransposer {

    /** Returns a copy of the file with every note lowered by five semitones. */
    public static MidiFile transposeDown(MidiFile midiFile) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        midiFile.writeToOutputStream(byteArrayOutputStream);
        // The byte round trip is what yields separate event objects; editing the events of
        // midiFile would change the caller's file.
        MidiFile copy = new MidiFile(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
        for (MidiTrack midiTrack : copy.getTracks()) {
            for (MidiEvent event : midiTrack.getEvents()) {
                if (event instanceof NoteOn) {
                    NoteOn noteOn = (NoteOn) event;

                    noteOn.setNoteValue(noteOn.getNoteValue() - 5);
                } else if (event instanceof NoteOff) {
                    NoteOff noteOff = (NoteOff) event;
                    noteOff.setNoteValue(noteOff.getNoteValue() - 5);
                }
            }
        }
        return copy;
    }
}
