/*
 * Holds shared values, with the notes parsed once when the class loads: C2 to C7 spans five
 * octaves and C4 to C5 one. midiDeviceManager is the only mutable field and is shared across the
 * process.
 */
package obnotix.android.shared.minipiano;

import obnotix.android.shared.minipiano.devices.MidiDeviceManager;
import obnotix.android.shared.visualpiano.KeyType;
import obnotix.apollo.base.Note;

/**
 * Process-wide piano settings: the full range the sampler loads and the pianos show, the
 * single-octave range, the key look, and the app's MIDI device manager (null until the app
 * creates it).
 */
public final class PianoRange {
    public static final Note low = Note.parse("C2");
    public static final Note high = Note.parse("C7");
    public static final Note octaveLow = Note.parse("C4");
    public static final Note octaveHigh = Note.parse("C5");
    public static final KeyType keyType = KeyType.Classic;
    public static MidiDeviceManager midiDeviceManager;
}
