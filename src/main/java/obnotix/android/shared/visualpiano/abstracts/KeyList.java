/*
 * findKey scans the list in order and returns the first key with the given MIDI number.
 * PianoView.getKey looks up keys this way.
 */
package obnotix.android.shared.visualpiano.abstracts;

import java.util.ArrayList;

/**
 * The keys of a keyboard, lowest first.
 */
public class KeyList extends ArrayList<PianoKey> {

    /** The key of a MIDI number, or null when the keyboard does not have it. */
    public PianoKey findKey(int midiNumber) {
        for (PianoKey key : this) {
            if (key.getNote().getMidiNumber() == midiNumber) return key;
        }
        return null;
    }
}
