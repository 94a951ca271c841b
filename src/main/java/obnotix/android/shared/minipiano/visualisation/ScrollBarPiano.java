/*
 * A miniature of the ScrollPiano that shares its parent. setPianoIsReady finds that piano, copies
 * its note range and registers for scroll changes, so every later scroll redraws the frame. onDraw
 * maps the piano's scroll position into this view's width. onTouchEvent maps a touch back to a
 * scroll position centred on the finger.
 */
package obnotix.android.shared.minipiano.visualisation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import obnotix.android.shared.visualpiano.abstracts.KeyList;
import obnotix.android.shared.visualpiano.abstracts.Piano;

/**
 * The whole keyboard of the screen's ScrollPiano in small, with a frame over the part the piano
 * shows; touching or dragging moves the frame and scrolls the piano. It starts once the piano is
 * ready.
 */
public class ScrollBarPiano extends Piano implements ScrollListener {
    private ScrollPiano piano;

    public ScrollBarPiano(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPianoIsReady(boolean ready) {
        if (ready && piano == null) {
            // Depth-first search of the parent's subtree, where the first ScrollPiano found wins.
            // The piano must already have keys, since its first and last keys are read next.
            piano = find((View) getParent());
            if (piano == null) return;
            KeyList keys = piano.getKeyboard().getKeys();
            setRange(keys.get(0).getNote(), keys.get(keys.size() - 1).getNote());
            // Registered only on the first successful lookup, because piano is non-null
            // afterwards.
            piano.addScrollListener(this);
        }
        invalidate();
    }

    private static ScrollPiano find(View view) {
        if (view instanceof ScrollPiano) return (ScrollPiano) view;
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            ScrollPiano found = find(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public void onScrollChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (piano == null) return;
        // Example: a 500 px bar over a 3714 px keyboard gives a scale of about 0.135, so scrollX
        // 1000 and a 1000 px piano draw a frame from about 135 to about 269.
        float scale = (float) getWidth() / piano.getScrollChildWidth();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x553D8EE0);
        float left = piano.getActualScrollX() * scale;
        canvas.drawRect(left, 0, left + piano.getScrollViewWidth() * scale, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (piano == null) return false;
        // A touch at x 250 on a 500 px bar maps to 1857 on a 3714 px keyboard. Subtracting half of
        // a 1000 px piano width asks for scroll 1357, which ScrollPiano.scrollTo clamps. Returning
        // true keeps the move events coming.
        float x = event.getX() / getWidth() * piano.getScrollChildWidth();
        piano.scrollTo((int) (x - piano.getScrollViewWidth() / 2f), 0);
        return true;
    }
}
