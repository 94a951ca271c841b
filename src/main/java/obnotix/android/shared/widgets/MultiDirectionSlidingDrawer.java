/*
 * Animates a FrameLayout in from off one edge and back out again, by translating it by its own
 * width or height. open and close flip the opened flag that toggle views read. close hides the
 * view only after its animation ends.
 */
package obnotix.android.shared.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import obnotix.android.shared.keychord.R;

/**
 * A drawer that slides its content in over the screen from the side its slideFrom attribute names
 * (bottom by default) and out again. It starts closed; views added as toggle views open or close
 * it when clicked.
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {
    private final int slideFrom;
    private boolean opened;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
        // As offsetX and offsetY read this value, 0 slides in from the top, 1 from the bottom (the
        // default), 2 from the left and 3 from the right. Any other value gives no offset, so the
        // drawer appears without sliding.
        slideFrom = a.getInt(R.styleable.MultiDirectionSlidingDrawer_slideFrom, 1);
        a.recycle();
        setVisibility(GONE);
    }

    public void addToggleView(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) close();
                else open();
            }
        });
    }

    public void open() {
        opened = true;
        setVisibility(VISIBLE);
        setTranslationX(offsetX());
        setTranslationY(offsetY());
        animate().translationX(0).translationY(0);
    }

    public void close() {
        opened = false;
        animate().translationX(offsetX()).translationY(offsetY()).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The opened check keeps the drawer visible if open ran again before this end
                // action.
                if (!opened) setVisibility(GONE);
            }
        });
    }

    private float offsetX() {
        return slideFrom == 2 ? -getWidth() : slideFrom == 3 ? getWidth() : 0;
    }

    private float offsetY() {
        return slideFrom == 0 ? -getHeight() : slideFrom == 1 ? getHeight() : 0;
    }
}
