/*
 * Opens AboutActivity and checks its preference screen. The preference keyed by string a must have
 * the expected title. The translations category must hold the translate link followed by one entry
 * per credits line, in file order. Clicking the link must start a chooser that wraps a VIEW intent
 * for the translation site.
 */
package obnotix.android.shared.keychord;

import static org.junit.Assert.*;

import android.content.Intent;
import android.preference.PreferenceCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void listsCreditsAndLinks() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);

        assertEquals("About KeyChord Lite", about.findPreference(about.getString(R.string.a)).getTitle().toString());

        // The translate link, then one entry per line of the credits file, languages named in the default locale.
        PreferenceCategory translations = (PreferenceCategory) about.findPreference("pref_cat_translations");
        // Six entries: the link first, then five credit lines, with German second and Dutch last,
        // so the file's order is kept.
        assertEquals(6, translations.getPreferenceCount());
        // Only the end of the summary is checked, so the link must close the summary text.
        assertTrue(translations.getPreference(0).getSummary().toString().endsWith(" http://translate.example/keychord/invite"));
        assertEquals("German", translations.getPreference(1).getTitle().toString());
        assertEquals("Anna Beispiel, Jonas Muster", translations.getPreference(1).getSummary().toString());
        assertEquals("Dutch", translations.getPreference(5).getTitle().toString());

        // The translate link opens the site held in string g.
        translations.getPreference(0).getOnPreferenceClickListener().onPreferenceClick(translations.getPreference(0));
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The click starts a chooser, so the site's VIEW intent is unwrapped from EXTRA_INTENT
        // before its data is compared.
        Intent site = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://translate.example/keychord", site.getDataString());
    }
}
