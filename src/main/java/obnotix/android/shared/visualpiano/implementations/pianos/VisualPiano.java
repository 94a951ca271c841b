/*
 * Adds two display settings to the inherited Piano: whether labels show, and the look of the keys.
 */
package obnotix.android.shared.visualpiano.implementations.pianos;

import android.content.Context;
import android.util.AttributeSet;

import obnotix.android.shared.visualpiano.KeyType;
import obnotix.android.shared.visualpiano.PianoPart;
import obnotix.android.shared.visualpiano.abstracts.Piano;
import obnotix.apollo.base.Note;

/**
 * A drawn keyboard with labels and key look.
 */
public class VisualPiano extends Piano {
    public VisualPiano(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(Note start, Note end, boolean showLabels, PianoPart part) {
        // showLabels is stored before the inherited setRange runs, so the new value is already in
        // place during that call.
        this.showLabels = showLabels;
        setRange(start, end);
    }

    public void setKeyType(KeyType keyType) {
        this.keyType = keyType;
        // invalidate redraws the keys with the new look.
        invalidate();
    }
}
