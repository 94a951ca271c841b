/*
 * Adds nothing to PianoKey, but lets ResultDisplayPiano's createKey give its keyboard a key type
 * of its own.
 */
package obnotix.android.shared.keychord.normal_dictionary.visualisation;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.apollo.base.Note;

/**
 * A key of the dictionary pianos; ChordPlayer lights it (setPlaying) while its note sounds.
 */
public class ChordKey extends PianoKey {

    public ChordKey(Note note) {
        super(note);
    }
}
