/*
 * Scans a parsed MIDI file once, in the constructor, for the tempo used to turn its length into
 * seconds and for at most one instrument per track. getResults and the duration getters only read
 * that stored state and the file afterwards. getResults hands out the list field itself, so
 * changes made by one caller are seen by later callers.
 */
package nl.obnotix.android.shared.miditools;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.ProgramChange;
import com.leff_shadowed.midi.event.meta.InstrumentName;
import com.leff_shadowed.midi.event.meta.Marker;
import com.leff_shadowed.midi.event.meta.Tempo;
import com.leff_shadowed.midi.util.MidiUtil;

import java.util.ArrayList;
import java.util.List;

public final class MidiAnalyzer {
    private List<AnalyzerResult> results = new ArrayList<>(2);
    private MidiFile midiFile;
    private Tempo tempo;

    public MidiAnalyzer(MidiFile midiFile) {
        this.midiFile = midiFile;
        // Use the first tempo event found in any track
        for (MidiTrack track : this.midiFile.getTracks()) {
            // Tracks are searched in file order and scanning stops after the first tempo, so later
            // tempo changes never affect the duration.
            if (tempo != null) {
                break;
            } else {
                for (MidiEvent midiEvent : track.getEvents()) {
                    if (midiEvent instanceof Tempo) {
                        tempo = (Tempo) midiEvent;
                        break;
                    }
                }
            }
        }
        if (this.midiFile.getTrackCount() != 0) {
            for (MidiTrack track : this.midiFile.getTracks()) {
                Marker marker = null;
                InstrumentName instrumentName = null;
                int programNumber = -1;
                // Only the last Marker, InstrumentName and ProgramChange of a track count, because
                // each match overwrites the earlier one.
                for (MidiEvent event : track.getEvents()) {
                    if (event instanceof Marker) {
                        marker = (Marker) event;
                    } else if (event instanceof InstrumentName) {
                        instrumentName = (InstrumentName) event;
                    } else if (event instanceof ProgramChange) {
                        programNumber = ((ProgramChange) event).getProgramNumber();
                    }
                }
                // Sampled instruments carry their number in the instrument name
                if (marker != null && instrumentName != null && marker.getMarkerName().equals("SAMPLED_INSTRUMENT")) {
                    // The name must be a decimal integer, or parseInt throws NumberFormatException
                    // out of the constructor.
                    results.add(new AnalyzerResult(Integer.parseInt(instrumentName.getName()), true));
                } else if (programNumber >= 0) {
                    results.add(new AnalyzerResult(programNumber, false));
                }
            }
        }
    }

    public final List<AnalyzerResult> getResults() {
        return results;
    }

    public final int getWholeDurationSeconds() {
        // The cast truncates toward zero, so 12.9 seconds gives 12.
        return (int) getDurationSeconds();
    }

    public final float getDurationSeconds() {
        long lengthInTicks = this.midiFile.getLengthInTicks();
        int resolution = this.midiFile.getResolution();
        if (this.tempo != null) {
            return ((float) MidiUtil.ticksToMs(lengthInTicks, this.tempo.getMpqn(), resolution)) / 1000.0f;
        }
        // Without a tempo, ticks are divided by resolution in long arithmetic before the cast, so
        // 1000 ticks at resolution 480 gives 2.0.
        return (float) (lengthInTicks / ((long) resolution));
    }


}
