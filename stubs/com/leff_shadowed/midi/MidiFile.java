/* Stand-in for the MIDI file library (not served): reads and writes Standard MIDI Files (format 0/1). */
package com.leff_shadowed.midi;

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
import com.leff_shadowed.midi.util.MidiUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MidiFile {
    private final int resolution;
    private final List<MidiTrack> tracks;

    public MidiFile(int resolution, List<MidiTrack> tracks) {
        this.resolution = resolution;
        this.tracks = tracks;
    }

    public MidiFile(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] header = readChunk(data, "MThd");
        int trackCount = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
        resolution = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
        tracks = new ArrayList<>(trackCount);
        for (int i = 0; i < trackCount; i++) {
            tracks.add(readTrack(new ByteArrayInputStream(readChunk(data, "MTrk"))));
        }
    }

    private static byte[] readChunk(DataInputStream data, String id) throws IOException {
        byte[] name = new byte[4];
        data.readFully(name);
        if (!id.equals(new String(name, StandardCharsets.ISO_8859_1))) {
            throw new IOException("Expected chunk " + id);
        }
        byte[] body = new byte[data.readInt()];
        data.readFully(body);
        return body;
    }

    // Unknown channel, meta and system events are skipped.
    private static MidiTrack readTrack(ByteArrayInputStream in) throws IOException {
        MidiTrack track = new MidiTrack();
        long tick = 0;
        int status = 0;
        while (in.available() > 0) {
            tick += MidiUtil.readVarLen(in);
            int first = in.read();
            if (first == 0xFF) {
                int type = in.read();
                byte[] d = new byte[(int) MidiUtil.readVarLen(in)];
                in.read(d, 0, d.length);
                String text = new String(d, StandardCharsets.UTF_8);
                if (type == 0x2F) {
                    track.insertEvent(new EndOfTrack(tick, 0));
                } else if (type == 0x04) {
                    track.insertEvent(new InstrumentName(tick, 0, text));
                } else if (type == 0x06) {
                    track.insertEvent(new Marker(tick, text));
                } else if (type == 0x51) {
                    track.insertEvent(new Tempo(tick, ((d[0] & 0xFF) << 16) | ((d[1] & 0xFF) << 8) | (d[2] & 0xFF)));
                } else if (type == 0x58) {
                    TimeSignature timeSignature = new TimeSignature(tick);
                    timeSignature.setTimeSignature(d[0], 1 << d[1], d[2], d[3]);
                    track.insertEvent(timeSignature);
                }
            } else if (first == 0xF0 || first == 0xF7) {
                in.skip(MidiUtil.readVarLen(in));
            } else {
                // A data byte here reuses the last status (running status).
                if (first >= 0x80) {
                    status = first;
                    first = in.read();
                }
                int type = status & 0xF0;
                int channel = status & 0x0F;
                int second = type == 0xC0 || type == 0xD0 ? 0 : in.read();
                // In this stub, A0, D0 and E0 channel events are read and dropped, while the
                // library keeps them as NoteAftertouch, ChannelAftertouch and PitchBend events.
                if (type == 0x90) {
                    track.insertEvent(new NoteOn(tick, channel, first, second));
                } else if (type == 0x80) {
                    track.insertEvent(new NoteOff(tick, channel, first, second));
                } else if (type == 0xB0) {
                    track.insertEvent(new Controller(tick, channel, first, second));
                } else if (type == 0xC0) {
                    track.insertEvent(new ProgramChange(tick, channel, first));
                }
            }
        }
        return track;
    }

    public List<MidiTrack> getTracks() {
        return tracks;
    }

    public int getTrackCount() {
        return tracks.size();
    }

    public int getResolution() {
        return resolution;
    }

    public long getLengthInTicks() {
        long length = 0;
        for (MidiTrack track : tracks) {
            if (!track.getEvents().isEmpty()) {
                length = Math.max(length, track.getEvents().last().getTick());
            }
        }
        return length;
    }

    /** Each track ends with one end-of-track event, at its own tick when it has one. */
    public void writeToOutputStream(OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeBytes("MThd");
        data.writeInt(6);
        data.writeShort(tracks.size() > 1 ? 1 : 0);
        data.writeShort(tracks.size());
        data.writeShort(resolution);
        for (MidiTrack track : tracks) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            long last = 0;
            long end = 0;
            for (MidiEvent event : track.getEvents()) {
                if (event instanceof EndOfTrack) {
                    end = event.getTick();
                    continue;
                }
                MidiUtil.writeVarLen(body, event.getTick() - last);
                // In this stub every channel event is written with its own status byte, while the
                // library's writer leaves out a status byte that repeats the previous one (running
                // status).
                body.write(event.getBytes());
                last = event.getTick();
            }
            MidiUtil.writeVarLen(body, Math.max(end - last, 0));
            body.write(new EndOfTrack(0, 0).getBytes());
            data.writeBytes("MTrk");
            data.writeInt(body.size());
            body.writeTo(data);
        }
        data.flush();
    }
}
