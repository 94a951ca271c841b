/*
 * Keys are found by MIDI number and lit through setKeyState. Keys released while sustain is on go
 * into sustained, and setSustain(false) unlights them. The three mutators are synchronized on the
 * view, which guards the sustained list.
 */
package obnotix.android.shared.visualpiano.implementations.pianos;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import obnotix.android.shared.visualpiano.abstracts.PianoKey;

/**
 * A keyboard whose keys are lit from outside (playback, MIDI input). While sustain is on, released
 * keys stay lit until sustain goes off. Callers invalidate after a change.
 */
public class PianoView extends VisualPiano {
    private boolean sustain;
    private final ArrayList<PianoKey> sustained = new ArrayList<PianoKey>();

    public PianoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The key of a note, or null when this keyboard does not show it. */
    public PianoKey getKey(int channel, int note) {
        return getKeyboard().getKeys().findKey(note);
    }

    public synchronized void setKeyState(int channel, PianoKey key, boolean down) {
        if (key == null) return;
        // A release during sustain leaves the key playing. A press, or a release without sustain,
        // sets playing and takes the key off the sustained list.
        if (!down && sustain) {
            sustained.add(key);
        } else {
            key.setPlaying(down);
            sustained.remove(key);
        }
    }

    public synchronized void setSustain(boolean on) {
        sustain = on;
        // Turning sustain on changes no key; only turning it off releases the held keys and
        // redraws.
        if (on) return;
        for (PianoKey key : sustained) key.setPlaying(false);
        sustained.clear();
        // postInvalidate, unlike invalidate, can be called from a thread other than the UI thread.
        postInvalidate();
    }

    public synchronized void releaseAllKeys() {
        sustained.clear();
        // Clears both the touch and the outside lighting, without redrawing.
        for (PianoKey key : getKeyboard().getKeys()) {
            key.setPlaying(false);
            key.setPressed(false);
        }
    }
}
