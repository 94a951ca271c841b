package obnotix.android.shared.visualpiano.implementations.pianos;

import android.content.Context;
import android.util.AttributeSet;

import obnotix.android.shared.visualpiano.KeyType;
import obnotix.android.shared.visualpiano.PianoPart;
import obnotix.android.shared.visualpiano.abstracts.Piano;
import obnotix.apollo.base.Note;

/**
 * A drawn keyboard with labels, key look and the part of the player's keyboard it stands for.
 */
public class VisualPiano extends Piano {
    private PianoPart part = PianoPart.Both;

    public VisualPiano(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(Note start, Note end, boolean showLabels, PianoPart part) {
        this.showLabels = showLabels;
        this.part = part;
        setRange(start, end);
    }

    public void setKeyType(KeyType keyType) {
        this.keyType = keyType;
        invalidate();
    }
}
