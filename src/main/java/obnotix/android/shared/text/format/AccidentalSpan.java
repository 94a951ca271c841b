/*
 * Applies the typeface both when text is measured and when it is drawn, so the laid-out width
 * matches the drawn glyphs. Other paint settings are left as they are.
 */
package obnotix.android.shared.text.format;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the character it covers (a sharp or flat) in the accidental typeface.
 */
public final class AccidentalSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public AccidentalSpan(Typeface typeface) { this.typeface = typeface; }

    @Override
    public void updateDrawState(TextPaint paint) { paint.setTypeface(typeface); }

    @Override
    public void updateMeasureState(TextPaint paint) { paint.setTypeface(typeface); }
}
