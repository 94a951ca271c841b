/*
 * Text helpers for musical accidentals: one gives each sharp and flat glyph an AccidentalSpan in a
 * font that is loaded once and cached, and the other swaps ASCII # and b for those glyphs.
 */
package obnotix.android.shared.text.format;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obnotix.android.shared.R;

public final class AccidentalFormatter {

    /**
     * Shared by all calls once a load succeeds; if loading throws, it stays null and the next call
     * with a context tries again.
     */
    private static Typeface typeface;

    // Gives sharp and flat glyphs the accidental typeface; falls back to plain text if the font can't be loaded.
    public static SpannableString withAccidentalGlyphs (Context ctx, CharSequence input) {

        if (ctx == null) {

            return new SpannableString(input);
        }

        if (typeface == null) {

            try {
                typeface = ResourcesCompat.getFont(ctx, R.font.a);

            } catch (Exception ex) {

                ex.printStackTrace();

                return new SpannableString(input);
            }
        }

        SpannableString retVal = new SpannableString(input);

        // Each sharp or flat character gets its own span covering just that character; for "C♯m"
        // the span covers index 1 to 2, and all other characters are left as they are.
        for (int i = 0; i < retVal.length(); i++) {

            char c = retVal.charAt(i);

            if (c == '\u266F') {

                List<Object> spansToAdd = new ArrayList<>(Collections.singletonList(new AccidentalSpan(typeface)));

                for (Object span : spansToAdd) {

                    retVal.setSpan(span, i, i + 1, 0);
                }

            } else if (c == '\u266D') {

                List<Object> spansToAdd = new ArrayList<>(Collections.singletonList(new AccidentalSpan(typeface)));

                for (Object span : spansToAdd) {

                    retVal.setSpan(span, i, i + 1, 0);
                }
            }
        }

        return retVal;
    }

    /**
     * singleInstance replaces only the first # and the first b; every lowercase b counts, so
     * "Bbsus" becomes "B♭sus", and "Db/Eb" with singleInstance set becomes "D♭/Eb".
     */
    public static String replaceAccidentals (String input, boolean singleInstance) {

        if (singleInstance) {

            return input.replaceFirst("#", "\u266F").replaceFirst("b", "\u266D");

        } else {

            return input.replace("#", "\u266F").replace("b", "\u266D");
        }
    }
}
