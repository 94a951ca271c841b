/*
 * Three callbacks, each passing the raw MotionEvent and the note of the touched key.
 */
package obnotix.android.shared.visualpiano.abstracts;

import android.view.MotionEvent;

import obnotix.apollo.base.Note;

/**
 * Touches on the keys of a display piano: a touch (down, then up with touched false), a long
 * press, and an alternate touch.
 */
public interface OnNoteTouchedListener {
    void touch(MotionEvent event, Note note, boolean touched);

    void longpress(MotionEvent event, Note note);

    void altTouch(MotionEvent event, Note note, boolean touched);
}
