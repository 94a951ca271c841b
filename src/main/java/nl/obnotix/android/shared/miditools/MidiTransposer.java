package nl.obnotix.android.shared.miditools;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.NoteOff;
import com.leff_shadowed.midi.event.NoteOn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MidiTransposer {

    /** Returns a copy of the file with every note lowered by five semitones. */
    public static MidiFile transposeDown(MidiFile midiFile) throws IOException {
        MidiFile midiFile2 = midiFile;
        // Writing out and reparsing gives an independent copy, so the input file's events are
        // never modified.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        midiFile2.writeToOutputStream(byteArrayOutputStream);
        MidiFile midiFile3 = new MidiFile((InputStream) new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
        for (MidiTrack midiTrack : midiFile3.getTracks()) {
            for (MidiEvent obj : midiTrack.getEvents()) {
                if (obj instanceof NoteOn) {
                    NoteOn noteOn = (NoteOn) obj;

                    // Values are not clamped, so notes below 5 end up negative.
                    noteOn.setNoteValue(noteOn.getNoteValue() - 5);
                } else if (obj instanceof NoteOff) {
                    NoteOff noteOff = (NoteOff) obj;
                    noteOff.setNoteValue(noteOff.getNoteValue() - 5);
                }
            }
        }
        return midiFile3;
    }
}
