/*
 * Turns raw touches into touch, long-press and second-finger events for one OnNoteTouchedListener,
 * and sizes itself from its scroll view. A scroll to a note range may be requested before layout;
 * the request is then kept in the pending fields and replayed from onSizeChanged. downKey and
 * gestureDone are shared by onTouchEvent and the delayed longPress runnable, so each gesture sends
 * at most one event.
 */
package obnotix.android.shared.keychord.normal_dictionary.visualisation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

import obnotix.android.shared.keychord.GlobalData;
import obnotix.android.shared.visualpiano.abstracts.OnNoteTouchedListener;
import obnotix.android.shared.visualpiano.abstracts.Piano;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.apollo.base.Note;

/**
 * The piano of the dictionaries: a range of ChordKeys, as wide as whiteNotesVisible white keys per
 * width of its scroll view, with the selected notes marked and labelled by GlobalData.labelBuilder
 * in GlobalData.defaultPitchMode. A tap on a key is a touch, holding it a long press, and a second
 * finger an alternate touch.
 */
public class ResultDisplayPiano extends Piano {
    private OnNoteTouchedListener listener;
    private HorizontalScrollView scrollView;
    /**
     * Used as the divisor in onMeasure; values below 1 are treated as 1.
     */
    private int whiteNotesVisible = 10;
    /**
     * Non-null while a scroll request waits for layout; the other pending fields are read only
     * while it is set.
     */
    private Note pendingFrom;
    private Note pendingTo;
    private boolean pendingSmooth;
    private HorizontalScrollView pendingView;
    private PianoKey downKey;
    /**
     * Set once the gesture has produced its event, so the finger lifting after a long press or a
     * second finger fires no touch.
     */
    private boolean gestureDone;
    private MotionEvent downEvent;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // Runs after the long-press timeout while the first finger is still down; up and
            // cancel remove it and clear downKey.
            if (downKey == null || gestureDone) return;
            gestureDone = true;
            if (listener != null) listener.longpress(downEvent, downKey.getNote());
        }
    };

    public ResultDisplayPiano(Context context, AttributeSet attrs) {
        super(context, attrs);
        showLabels = true;
    }

    public void setOnNoteTouchedListener(OnNoteTouchedListener listener) {
        this.listener = listener;
    }

    public void setScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
        requestLayout();
    }

    public void setWhiteNotesVisible(int count) {
        whiteNotesVisible = count;
        requestLayout();
    }

    /** Marks these notes (and only these) with the selection circle. */
    public void setSelectedNotes(ArrayList<Note> notes) {
        for (PianoKey key : getKeyboard().getKeys()) {
            key.setSelected(false);
        }
        for (Note note : notes) {
            // Notes outside the keyboard's range find no key and are skipped.
            PianoKey key = getKeyboard().getKeys().findKey(note.getMidiNumber());
            if (key != null) key.setSelected(true);
        }
        invalidate();
    }

    @Override
    protected PianoKey createKey(Note note) {
        return new ChordKey(note);
    }

    /** Scrolls the view so that the keys from..to are centred; before the first layout, once laid out. */
    public void scrollToRange(Note from, Note to, HorizontalScrollView scrollView, boolean smooth) {
        PianoKey low = getKeyboard().getKeys().findKey(from.getMidiNumber());
        PianoKey high = getKeyboard().getKeys().findKey(to.getMidiNumber());
        // Without sizes or both keys the offset cannot be computed, so the request is stored for
        // onSizeChanged; a newer request replaces an older one.
        if (getWidth() == 0 || scrollView.getWidth() == 0 || low == null || high == null) {
            pendingFrom = from;
            pendingTo = to;
            pendingSmooth = smooth;
            pendingView = scrollView;
            return;
        }
        // Clearing pendingFrom keeps the posted replay from running the scroll a second time.
        pendingFrom = null;
        // Centres the span: keys from 400 to 600 in a 300-wide view give (400 + 600 - 300) / 2 =
        // 350. The next line clamps this to 0..width - viewport, so the view never scrolls past
        // either end.
        int x = (int) ((low.getBounds().left + high.getBounds().right - scrollView.getWidth()) / 2);
        x = Math.max(0, Math.min(x, getWidth() - scrollView.getWidth()));
        if (smooth) scrollView.smoothScrollTo(x, 0);
        else scrollView.scrollTo(x, 0);
    }

    public void scrollToRange(Note from, Note to, HorizontalScrollView scrollView) {
        scrollToRange(from, to, scrollView, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to the screen width until the scroll view has a width of its own.
        int viewport = scrollView != null && scrollView.getWidth() > 0
                ? scrollView.getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps precision: a 1080-pixel viewport, 36 white keys and 10
        // visible give 1080 * 36 / 10 = 3888 pixels.
        int width = viewport * getKeyboard().getWhiteKeyCount() / Math.max(1, whiteNotesVisible);
        setMeasuredDimension(width, View.MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting lets the scroll run after this layout pass ends; the check is repeated because
        // an earlier request may already have run.
        if (pendingFrom != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (pendingFrom != null) scrollToRange(pendingFrom, pendingTo, pendingView, pendingSmooth);
                }
            });
        }
    }

    @Override
    protected String getLabel(PianoKey key) {
        if (!key.isSelected() || GlobalData.labelBuilder == null) return "";
        return GlobalData.labelBuilder.getLabel(key.getNote(), GlobalData.defaultPitchMode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downKey = getKeyboard().keyAt(event.getX(), event.getY());
                gestureDone = false;
                // Returning false for a press that hits no key means this view receives no further
                // events from that gesture.
                if (downKey == null) return false;
                downEvent = MotionEvent.obtain(event);
                downKey.setPressed(true);
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            // A second finger ends the gesture as an alternate touch unless a long press already
            // fired. The key reported is the first finger's key, not the second's.
            case MotionEvent.ACTION_POINTER_DOWN:
                removeCallbacks(longPress);
                if (downKey != null && !gestureDone) {
                    gestureDone = true;
                    if (listener != null) listener.altTouch(event, downKey.getNote(), true);
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (downKey != null) {
                    downKey.setPressed(false);
                    // A plain touch is reported only when neither a long press nor a second finger
                    // ended the gesture first.
                    if (!gestureDone && listener != null) listener.touch(event, downKey.getNote(), true);
                }
                downKey = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (downKey != null) downKey.setPressed(false);
                downKey = null;
                break;
        }
        invalidate();
        return true;
    }
}
