/*
 * Bundles a recording's name, long date value and MIDI bytes in final fields; the getters return
 * them as stored, the array included and not copied.
 */
package obnotix.android.shared.midi;

/**
 * A saved recording: its file name (with ".mid"), when it was saved and its Standard MIDI File bytes.
 */
public final class MidiFile {
    private final String name;
    private final long date;
    private final byte[] content;

    public MidiFile(String name, long date, byte[] content) {
        this.name = name;
        this.date = date;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public long getDate() {
        return date;
    }

    public byte[] getContent() {
        return content;
    }
}
