/*
 * Reads a UTF-8 raw resource line by line and turns each language line into a non-selectable
 * Preference in the given category. The title is the language's display name in the loader's
 * locale, and the summary is the text after the colon.
 */
package nl.obnotix.tools.credits.translators;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Adds one entry per translation to a preference category. The credits file has one line per
 * language: a language tag, a colon and the translators, e.g. "de: Anna Beispiel, Jan Muster".
 * The language is named in the locale given to the loader.
 */
public class CreditsLoader {

    private final Locale locale;

    public CreditsLoader(Locale locale) {
        this.locale = locale;
    }

    public void load(Context context, PreferenceCategory category, int rawRes) throws IOException {

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(rawRes), StandardCharsets.UTF_8))) {

            String line;
            while ((line = reader.readLine()) != null) {

                // Only the first colon splits the line, so later colons stay in the summary; lines
                // without a colon, blank ones included, are skipped.
                int colon = line.indexOf(':');
                if (colon < 0) continue;

                Preference credit = new Preference(context);
                // Example: with an English locale, pt-BR gives Portuguese (Brazil).
                credit.setTitle(Locale.forLanguageTag(line.substring(0, colon).trim()).getDisplayName(locale));
                credit.setSummary(line.substring(colon + 1).trim());
                credit.setSelectable(false);
                category.addPreference(credit);
            }
        }
    }
}
