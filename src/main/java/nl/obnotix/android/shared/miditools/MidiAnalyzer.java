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

/**
 * Collects at most one instrument per track, plus the playing length of a parsed MIDI file.
 */
public final class MidiAnalyzer {
    private List<AnalyzerResult> instrumentNumbers = new ArrayList<>(2);
    private MidiFile midiFile;
    private Tempo tempo;

    public MidiAnalyzer(MidiFile midiFile) {
        this.midiFile = midiFile;
        // Use the first tempo event found in any track
        for (Object obj : this.midiFile.getTracks()) {
            if (tempo != null) {
                break;
            } else {
                for (MidiEvent midiEvent : ((MidiTrack) obj).getEvents()) {
                    if (midiEvent instanceof Tempo) {
                        tempo = (Tempo) midiEvent;
                        break;
                    }
                }
            }
        }
        if (this.midiFile.getTrackCount() != 0) {
            for (Object obj2 : this.midiFile.getTracks()) {
                Marker marker = null;
                InstrumentName instrumentName = null;
                int i = -1;
                // Later events of each kind overwrite earlier ones, so the last marker, name and
                // program change in a track win.
                for (MidiEvent midiEvent2 : ((MidiTrack) obj2).getEvents()) {
                    if (midiEvent2 instanceof Marker) {
                        marker = (Marker) midiEvent2;
                    } else if (midiEvent2 instanceof InstrumentName) {
                        instrumentName = (InstrumentName) midiEvent2;
                    } else if (midiEvent2 instanceof ProgramChange) {
                        i = ((ProgramChange) midiEvent2).getProgramNumber();
                    }
                }
                // Sampled instruments carry their number in the instrument name
                if (marker != null && instrumentName != null && marker.getMarkerName().equals("SAMPLED_INSTRUMENT")) {
                    instrumentNumbers.add(new AnalyzerResult(Integer.parseInt(instrumentName.getName()), true));
                } else if (i >= 0) {
                    instrumentNumbers.add(new AnalyzerResult(i, false));
                }
            }
        }
    }

    /**
     * Returns the internal list itself, so callers share it and can alter it.
     */
    public final List<AnalyzerResult> getResults() {
        return instrumentNumbers;
    }

    public final int getWholeDurationSeconds() {
        // Truncates toward zero: 3.9 seconds gives 3.
        return (int) getDurationSeconds();
    }

    public final float getDurationSeconds() {
        long lengthInTicks = this.midiFile.getLengthInTicks();
        int resolution = this.midiFile.getResolution();
        Tempo tempo2 = this.tempo;
        if (tempo2 != null) {
            return ((float) MidiUtil.ticksToMs(lengthInTicks, tempo2.getMpqn(), resolution)) / 1000.0f;
        }
        // Without a tempo, one quarter note counts as one second, using integer division: 1000
        // ticks at resolution 480 gives 2.0.
        return (float) (lengthInTicks / ((long) resolution));
    }


}
