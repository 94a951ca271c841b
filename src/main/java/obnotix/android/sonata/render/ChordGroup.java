package obnotix.android.sonata.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

import obnotix.android.sonata.fonts.Renderer;

/**
 * Draws a chord as a start bar, the chord label, the added parts and an end bar, laid out left to
 * right.
 */
public final class ChordGroup implements ChordPart {

    private Symbol.ChordType chordType;
    private ArrayList<ChordPart> parts;

    private int padStart = 0;
    private int padEnd = 0;

    public ChordGroup(Symbol.ChordType chordType) {
        this.chordType = chordType;
        this.parts = new ArrayList<ChordPart>();
    }

    @Override
    public final Rect draw(Canvas c, float x, float y, Paint p, Renderer r) {
        final ArrayList<ChordPart> parts = buildParts();
        // Render all chord parts.
        float currentX = x;
        for (ChordPart part : parts) {
            // Each part starts where the previous part's measured width ended.
            currentX += (float) part.draw(c, currentX, y, p, r).width();
        }

        // Handle padding spacer.
        // Calculate how many spacer we need to use by looking at how many width
        // of the staff the current width.
        final float width = (currentX - x);
        // One spacer is used per text size of drawn width, rounded down. A width of 95 with a text
        // size of 20 gives 4 spacers.
        final int numSpacer = (int)(width / p.getTextSize());

        String spacer = "";
        for (int i = 0; i < numSpacer; i++) {
            spacer += r.spacer();
        }

        c.drawText(spacer, x, y, p);
        c.drawText(" ", currentX - p.getTextSize(), y, p);

        // Return the entire width.
        return measure(p, r);
    }

    @Override
    public final Rect measure(Paint p, Renderer r) {
        ArrayList<ChordPart> parts = buildParts();

        // Measure all parts.
        Rect measured = new Rect();
        for (ChordPart part : parts) {
            Rect partMeasured = part.measure(p, r);
            // Widths are summed over all parts, bars and label included; the parts sit side by
            // side, so the height is the tallest part's.
            measured.right  += partMeasured.right;
            measured.bottom = Math.max(measured.bottom, partMeasured.bottom);
        }

        return measured;
    }

    public final void addPart(ChordPart part) {
        parts.add(part);
    }

    /**
     * The list is rebuilt on every call, so parts added later are always drawn. The stored list
     * never holds the bars or the label.
     */
    private ArrayList<ChordPart> buildParts() {
        // The group surround the chord with start bar and end bar.
        ArrayList<ChordPart> parts = new ArrayList<ChordPart>();
        parts.add( new BarPart(Symbol.Bar.StartBar) );
        parts.add( new ChordLabel(chordType) );
        parts.addAll(this.parts);
        parts.add( new BarPart(Symbol.Bar.EndBar) );
        return parts;
    }

}
