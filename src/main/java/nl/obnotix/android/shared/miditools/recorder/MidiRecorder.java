/*
 * Records MIDI calls on channels 0 and 1 into one track each, timing every event in milliseconds
 * since the clock started, and writes them as a MIDI file. The clock starts at start() or at the
 * first note, note-off or sustain call. finish() adds the end markers. writeTo puts a tempo track
 * first and writes the second track only if it holds notes. Chords, muting, reset, close and the
 * next sink are ignored, so chords are not recorded.
 */
package nl.obnotix.android.shared.miditools.recorder;

import android.app.Activity;
import android.content.Context;

import com.leff_shadowed.midi.MidiFile;
import com.leff_shadowed.midi.MidiTrack;
import com.leff_shadowed.midi.event.Controller;
import com.leff_shadowed.midi.event.MidiEvent;
import com.leff_shadowed.midi.event.NoteOff;
import com.leff_shadowed.midi.event.NoteOn;
import com.leff_shadowed.midi.event.ProgramChange;
import com.leff_shadowed.midi.event.meta.EndOfTrack;
import com.leff_shadowed.midi.event.meta.InstrumentName;
import com.leff_shadowed.midi.event.meta.Marker;
import com.leff_shadowed.midi.event.meta.Tempo;
import com.leff_shadowed.midi.event.meta.TimeSignature;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import nl.obnotix.android.shared.miditools.MidiEventSink;
import nl.obnotix.android.shared.miditools.output.MidiOutput;

public final class MidiRecorder implements MidiOutput {
    private Context context;
    private int channel0Program;
    private int channel1Program;
    /**
     * track0 takes channel 0 events and track1 takes channel 1 events.
     */
    private MidiTrack track0;
    private MidiTrack track1;
    private boolean started = false;
    private long startTime = 0;
    /**
     * -1 means ticks follow the wall clock; any other value is a fixed time used as now for every
     * later event.
     */
    private long endTimeOverride = -1;
    /**
     * Set by any recorded note-on flagged internal; while it stays false, finish marks both tracks
     * NO_AUTO_SUSTAIN.
     */
    private boolean hasInternalNotes = false;

    public MidiRecorder(Activity activity, int channel0Program, int channel1Program) {
        this.context = activity;
        this.channel0Program = channel0Program;
        this.channel1Program = channel1Program;
        createTracks();
        addSampledInstrument(this.channel0Program, this.track0);
        addSampledInstrument(this.channel1Program, this.track1);
    }

    // Programs above 1000 are tagged as sampled instruments by name
    private static void addSampledInstrument(int program, MidiTrack midiTrack) {
        // For example, 1005 adds a SAMPLED_INSTRUMENT marker and an instrument name of "1005";
        // 1000 itself adds nothing.
        if (program > 1000) {
            Marker marker = new Marker("SAMPLED_INSTRUMENT");
            InstrumentName instrumentName = new InstrumentName(0, 0, String.valueOf(program));
            midiTrack.insertEvent(marker);
            midiTrack.insertEvent(instrumentName);
        }
    }

    public final synchronized void sendProgramChanges() {
        // Both program changes sit at tick 0, the start of their tracks.
        ProgramChange programChange = new ProgramChange(0, 0, this.channel0Program);
        ProgramChange programChange2 = new ProgramChange(0, 1, this.channel1Program);
        this.track0.insertEvent(programChange);
        this.track1.insertEvent(programChange2);
    }

    @Override
    public final synchronized void finish() {
        if (!this.hasInternalNotes) {
            Marker marker = new Marker("NO_AUTO_SUSTAIN");
            // The same marker object goes into both tracks.
            this.track0.insertEvent(marker);
            this.track1.insertEvent(marker);
        }
        // A track with no events yet (no program changes, markers or notes) counts as ending at 0.
        long lastTickForChannel0 = this.track0.getEvents().isEmpty() ? 0 : this.track0.getEvents().last().getTick();
        long lastTickForChannel1 = this.track1.getEvents().isEmpty() ? 0 : this.track1.getEvents().last().getTick();
        // The end tick is the later of now and 1500 ticks past each track's last event: last
        // events at 4000 and 2500 with now at 4200 give 5500.
        long endTick = Math.max(Math.max(lastTickForChannel0 + 1500, currentTick()), Math.max(lastTickForChannel1 + 1500, currentTick()));
        this.track0.insertEvent(new EndOfTrack(endTick, 0));
        this.track1.insertEvent(new EndOfTrack(endTick, 0));
    }

    private synchronized void createTracks() {
        this.track0 = new MidiTrack();
        this.track1 = new MidiTrack();
    }

    public final void start() {
        this.started = true;
        // Restarts the clock even when an event already started it, and adds program changes at
        // tick 0.
        this.startTime = new Date().getTime();
        sendProgramChanges();
    }

    public final void setEndTimeOverride(long endTime) {
        // Give endTime in the same milliseconds as Date.getTime; -1 turns the override off.
        this.endTimeOverride = endTime;
    }

    public final synchronized void writeTo(OutputStream outputStream) throws IOException {
        MidiTrack midiTrack = new MidiTrack();
        // With the resolution of 1000 written below and 60 bpm, a quarter note is 1000 ticks
        // lasting one second, so one tick is one millisecond, matching currentTick.
        TimeSignature timeSignature = new TimeSignature();
        timeSignature.setTimeSignature(4, 4, 24, 8);
        Tempo tempo = new Tempo();
        tempo.setBpm(60.0f);
        midiTrack.insertEvent(timeSignature);
        midiTrack.insertEvent(tempo);
        ArrayList tracks = new ArrayList();
        tracks.add(midiTrack);
        tracks.add(this.track0);
        Object obj = null;
        Iterator it = this.track1.getEvents().iterator();
        while (it.hasNext()) {
            // Only an event of exactly the NoteOn class counts, so a track holding just note-offs
            // or pedal events is left out.
            if (((MidiEvent) it.next()).getClass() == NoteOn.class) {
                obj = 1;
                break;
            }
        }
        // The second track is only written when it holds notes
        if (obj != null) {
            tracks.add(this.track1);
        }
        new MidiFile(1000, tracks).writeToOutputStream(outputStream);
    }

    @Override
    public final synchronized void noteOn(int channel, int midiNote, float velocity, boolean isInternal) {
        if (!this.started) {
            this.startTime = new Date().getTime();
            this.started = true;
        }
        MidiTrack midiTrack = null;
        // Channels other than 0 and 1 are dropped, though the clock still starts.
        if (channel >= 0 && channel <= 1) {
            midiTrack = channel == 0 ? this.track0 : this.track1;
        }
        if (midiTrack != null) {
            // Velocity is multiplied by 127 and truncated: 0.5 gives 63.
            midiTrack.insertEvent(new NoteOn(currentTick(), channel, midiNote, (int) (127.0f * velocity)));
            if (isInternal) {
                this.hasInternalNotes = true;
            }
        }
    }

    @Override
    public final synchronized void noteOff(int channel, int midiNote) {
        if (!this.started) {
            this.startTime = new Date().getTime();
            this.started = true;
        }
        MidiTrack midiTrack = null;
        if (channel >= 0 && channel <= 1) {
            midiTrack = channel == 0 ? this.track0 : this.track1;
        }
        if (midiTrack != null) {
            // Note-offs always carry release velocity 127.
            NoteOff noteOff = new NoteOff(currentTick(), channel, midiNote, 127);
            midiTrack.insertEvent(noteOff);
        }
    }

    @Override
    public final synchronized void setSustain(boolean sustain) {
        if (!this.started) {
            this.startTime = new Date().getTime();
            this.started = true;
        }
        // One tick is taken for both pedal events so they line up across the tracks.
        long currentTick = currentTick();
        int[] channels = new int[]{0, 1};
        for (int i = 0; i < 2; i++) {
            int channel = channels[i];
            MidiTrack midiTrack = null;
            if (channel >= 0 && channel <= 1) {
                midiTrack = channel == 0 ? this.track0 : this.track1;
            }
            if (midiTrack != null) {
                Controller controller = new Controller(currentTick, channel, 64, sustain ? 127 : 0);
                midiTrack.insertEvent(controller);
            }
        }
    }

    private long currentTick() {
        // With the clock started at 10000 and now at 12345, the tick is 2345. With an override
        // set, the same override value stands in for now each time.
        return (this.endTimeOverride == -1 ? new Date().getTime() : this.endTimeOverride) - this.startTime;
    }

    public final boolean isStarted() {
        return this.started;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setNext(MidiEventSink midiEventSink) {
    }

    @Override
    public final void chordOn(int channel, ArrayList<Integer> midiNotes, float velocity, boolean isInternal) {
    }

    @Override
    public final void setMuted(boolean muted) {
    }

    @Override
    public final void close() {
    }
}
