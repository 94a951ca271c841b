/*
 * Widens the key layout to the view width times the white-key count divided by the visible count,
 * and clamps every scroll to that width. Scroll changes are passed on to the registered
 * ScrollListeners.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import obnotix.android.shared.minipiano.fragments.ScrollablePiano;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;

/**
 * A touch piano whose keys are spread over more than its width, so that a number of white keys
 * fills the view; it scrolls horizontally within its keys.
 */
public class ScrollPiano extends TouchPiano implements ScrollablePiano {
    private int whiteKeysVisible = 14;
    private final ArrayList<ScrollListener> listeners = new ArrayList<ScrollListener>();

    public ScrollPiano(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumberOfWhiteKeysVisible(int count) {
        // count must be positive, since getKeyboardWidth divides by it.
        whiteKeysVisible = count;
        layoutKeys();
        // Re-clamps the current scroll, which may now lie past the end of a narrower keyboard.
        scrollTo(getScrollX(), 0);
        invalidate();
    }

    @Override
    protected int getKeyboardWidth() {
        // Example: a 1000 px view with 52 white keys and 14 visible gives 52000 / 14 = 3714 px.
        // With fewer white keys than the visible count, max keeps the view width.
        return Math.max(getWidth(), getWidth() * getKeyboard().getWhiteKeyCount() / whiteKeysVisible);
    }

    public int getScrollChildWidth() {
        return getKeyboardWidth();
    }

    public int getScrollViewWidth() {
        return getWidth();
    }

    public int getActualScrollX() {
        return getScrollX();
    }

    /** Scrolls horizontally, kept within the keys. */
    @Override
    public void scrollTo(int x, int y) {
        // Range is 0 to the keyboard width minus the view width, e.g. 0..2714 for 3714 over 1000.
        // y is always 0.
        super.scrollTo(Math.max(0, Math.min(x, getScrollChildWidth() - getWidth())), 0);
    }

    public void addScrollListener(ScrollListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called by View after each change of scroll position, including clamped scrollTo calls.
        for (ScrollListener listener : listeners) listener.onScrollChanged();
    }
}
