/*
 * Turns touches and incoming MIDI notes into key presses on the keyboard that PianoView lays out,
 * and reports them to one PianoKeyListener. onTouchEvent keeps one key per finger in touches, so a
 * slide releases the old key before pressing the new one. MIDI notes and sustain arrive through
 * noteInput, which sets key state, schedules a redraw and forwards to the same listener with the
 * external flag false. Events sent in wait in a queue until the next layoutKeys.
 */
package obnotix.android.shared.visualpiano.implementations.pianos;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import java.util.ArrayList;

import obnotix.android.shared.visualpiano.abstracts.PianoEvent;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.abstracts.PianoKeyListener;
import obnotix.android.shared.visualpiano.abstracts.VisualPianoListener;

/**
 * The playable keyboard: each finger presses the key under it (sliding moves it to the next key)
 * and the key listener hears downs with a strength that grows towards the key's front, ups and
 * sustain. Notes from MIDI devices come in through the note input listener, light their keys and
 * reach the key listener as external notes.
 */
public class TouchPiano extends PianoView {
    private PianoKeyListener keyListener;
    /**
     * Maps a pointer id to the key that finger holds. Ids are used rather than pointer indices
     * because indices shift when other fingers go down or up.
     */
    private final SparseArray<PianoKey> touches = new SparseArray<PianoKey>();
    private final ArrayList<PianoEvent> events = new ArrayList<PianoEvent>();
    private final VisualPianoListener noteInput = new VisualPianoListener() {
        @Override
        public void onNoteOn(int channel, int note, float velocity) {
            noteIn(note, velocity, true);
        }

        @Override
        public void onNoteOff(int channel, int note) {
            noteIn(note, 0, false);
        }

        @Override
        public void onSustain(boolean on) {
            setSustain(on);
            if (keyListener != null) keyListener.onSustainChanged(on);
        }

        @Override
        public void onReset() {
            releaseAllKeys();
            // postInvalidate, unlike invalidate, can be called from a thread other than the UI
            // thread.
            postInvalidate();
        }
    };

    public TouchPiano(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyEventListener(PianoKeyListener listener) {
        keyListener = listener;
    }

    public VisualPianoListener getNoteInputListener() {
        return noteInput;
    }

    public int getNumberOfKeys() {
        return getKeyboard().getKeys().size();
    }

    /** Queues an event; it is handled at the next layout of the keys. */
    public void sendEvent(PianoEvent event) {
        events.add(event);
    }

    @Override
    protected void layoutKeys() {
        super.layoutKeys();
        for (PianoEvent event : events) {
            // The handled flag stops an event queued twice before one layout from posting its
            // onHandled twice. Events of other types are dropped by the clear below without being
            // run.
            if (event.type == PianoEvent.Type.OnSizeChanged && !event.handled) {
                event.handled = true;
                post(event.onHandled);
            }
        }
        events.clear();
    }

    private void noteIn(int note, float velocity, boolean down) {
        PianoKey key = getKey(0, note);
        // Key state and the redraw come before the listener check, so keys light up even when no
        // listener is set.
        setKeyState(0, key, down);
        postInvalidate();
        if (key == null || keyListener == null) return;
        if (down) keyListener.onKeyDown(key, velocity, false);
        else keyListener.onKeyUp(key);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        for (int i = 0; i < event.getPointerCount(); i++) {
            // ACTION_CANCEL lifts every finger, while ACTION_UP and ACTION_POINTER_UP lift only
            // the pointer at the action index. A lifted finger gets a null key, which releases
            // whatever it held.
            boolean lifted = action == MotionEvent.ACTION_CANCEL || ((action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_POINTER_UP) && i == event.getActionIndex());
            // Adding the scroll offset turns the view's x into keyboard x.
            float x = event.getX(i) + getScrollX();
            PianoKey key = lifted ? null : getKeyboard().keyAt(x, event.getY(i));
            PianoKey old = touches.get(event.getPointerId(i));
            // When the key is the same as before, no new down is sent, so holding a key or moving
            // inside it does not retrigger it.
            if (key == old) continue;
            if (old != null) {
                touches.remove(event.getPointerId(i));
                old.setPressed(false);
                if (keyListener != null) keyListener.onKeyUp(old);
            }
            if (key != null) {
                touches.put(event.getPointerId(i), key);
                key.setPressed(true);
                RectF r = key.getBounds();
                // Measured from the key's top edge: a touch at the top gives 0.5 and at the bottom
                // or beyond gives 1. Example: top 100, height 200 and y 250 give 0.5 + 0.5 * 0.75
                // = 0.875.
                float strength = 0.5f + 0.5f * Math.min(1, (event.getY(i) - r.top) / r.height());
                if (keyListener != null) keyListener.onKeyDown(key, strength, true);
            }
        }
        invalidate();
        // Returning true claims the gesture, so later moves and ups keep arriving here.
        return true;
    }
}
