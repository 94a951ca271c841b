/*
 * Checks that AccidentalFormatter marks each sharp and flat sign with an AccidentalSpan covering
 * that one character, and that the span sets a typeface when drawn.
 */
package obnotix.android.shared.text.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.text.SpannableString;
import android.text.TextPaint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccidentalFormatterTest {

    @Test
    public void eachSharpAndFlatGetsTheAccidentalFont() {
        SpannableString text = AccidentalFormatter.withAccidentalGlyphs(RuntimeEnvironment.getApplication(), "C♯/D♭ m");

        AccidentalSpan[] spans = text.getSpans(0, text.length(), AccidentalSpan.class);
        // In "C♯/D♭ m" the ♯ sits at index 1 and the ♭ at index 4, so two spans are expected.
        assertEquals(2, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanStart(spans[1]));
        // The span ends at 5, covering only the ♭ and not the space that follows it.
        assertEquals(5, text.getSpanEnd(spans[1]));
        TextPaint paint = new TextPaint();
        spans[0].updateDrawState(paint);
        // A fresh TextPaint has no typeface set, so a non-null one here was supplied by the span.
        assertNotNull(paint.getTypeface());
    }
}
