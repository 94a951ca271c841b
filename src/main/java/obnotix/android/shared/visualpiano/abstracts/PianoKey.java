/*
 * Holds the note, a black flag worked out once from it, and the bounds that Keyboard.layout
 * writes. The three state flags are set by views and read when the keys are drawn.
 */
package obnotix.android.shared.visualpiano.abstracts;

import android.graphics.RectF;

import obnotix.apollo.base.Note;

/**
 * One key of a drawn keyboard: its note, its place in the view, and whether it is pressed by a
 * touch, playing (lit from outside the view) or selected (marked with a circle).
 */
public class PianoKey {
    private final Note note;
    private final boolean black;
    /**
     * One RectF per key, changed in place by layout, so getBounds hands out the live rectangle.
     */
    private final RectF bounds = new RectF();
    /**
     * volatile, so a flag set on one thread is seen by the thread that draws.
     */
    private volatile boolean pressed;
    private volatile boolean playing;
    private volatile boolean selected;

    public PianoKey(Note note) {
        this.note = note;
        // Indexed by MIDI number mod 12, with floorMod keeping negative numbers in 0..11. MIDI 60
        // reads index 0, which is '0', so the key is white; MIDI 61 reads index 1, which is '1',
        // so the key is black.
        black = "010100101010".charAt(Math.floorMod(note.getMidiNumber(), 12)) == '1';
    }

    public Note getNote() {
        return note;
    }

    public boolean isBlack() {
        return black;
    }

    public RectF getBounds() {
        return bounds;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
