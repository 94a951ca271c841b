/*
 * Drives the key-chord settings screen under Robolectric and checks that each preference change
 * reaches the static state other code reads. Accidentals and label style go to GlobalData, and the
 * accidental goes on to VisualPianoConfig once the screen pauses. The analytics box goes to
 * PreferenceFlags, and the audio back-end box goes to SamplerEngine. Both tests build the activity
 * fresh, so SHARP, NONE and a ticked analytics box are the defaults a first start shows.
 */
package obnotix.android.shared.keychord;

import static org.junit.Assert.*;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import nativesampler.NativeSampler;
import nativesampler.SamplerEngine;

import obnotix.android.shared.visualpiano.VisualPianoConfig;
import obnotix.apollo.base.Accidental;
import obnotix.apollo.base.Labels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void changesLabelStyleAndAccidentals() {
        ActivityController<Preferences> controller = Robolectric.buildActivity(Preferences.class).setup();
        Preferences prefs = controller.get();

        // Key names: shown with glyphs, stored as plain values.
        ListPreference keys = (ListPreference) prefs.findPreference(prefs.getString(R.string.p));
        assertEquals("Sharps (C\u266F, D\u266F)", keys.getEntries()[0].toString());
        assertEquals("Flats (D\u266D, E\u266D)", keys.getEntries()[1].toString());
        // SHARP is the default before any choice. setValue only persists the plain value "flat",
        // yet GlobalData reports FLAT straight after, with no listener called by hand.
        assertEquals(Accidental.SHARP, GlobalData.getAccidental());
        keys.setValue("flat");
        assertEquals(Accidental.FLAT, GlobalData.getAccidental());

        // Label styles: one entry per NameStyle, its value the style's name.
        ListPreference labels = (ListPreference) prefs.findPreference(prefs.getString(R.string.r));
        assertEquals("Note labels", labels.getTitle().toString());
        assertEquals("C - D - E - F - G - A - B", labels.getEntries()[0].toString());
        assertEquals("Do - Re - Mi - Fa - Sol - La - Si", labels.getEntries()[1].toString());
        assertEquals(Labels.NameStyle.NONE, GlobalData.getLabelStyle());
        // Index 1 of the entry values selects SOLFEGE, matching the second entry's syllables.
        labels.setValue(labels.getEntryValues()[1].toString());
        assertEquals(Labels.NameStyle.SOLFEGE, GlobalData.getLabelStyle());

        // Leaving the screen hands the accidental choice to the piano views.
        VisualPianoConfig.accidental = Accidental.SHARP;
        // Because SHARP is seeded first, a FLAT afterwards can only come from pause handing over
        // the stored choice.
        controller.pause();
        assertEquals(Accidental.FLAT, VisualPianoConfig.accidental);
    }

    @Test
    public void analyticsSwitchAndLauncherCategory() {
        Preferences prefs = Robolectric.setupActivity(Preferences.class);

        CheckBoxPreference analytics = (CheckBoxPreference) prefs.findPreference("analytics");
        assertTrue(analytics.isChecked());
        // A preference's change listener runs on a user click, not on setChecked, so the test
        // calls it directly. The box itself stays ticked and only the flag changes.
        analytics.getOnPreferenceChangeListener().onPreferenceChange(analytics, false);
        assertFalse(PreferenceFlags.isAnalyticsEnabled());

        // The back-end checkbox is added from API 27; the launcher-icon category only stays in
        // the full app's package.
        PreferenceCategory general = (PreferenceCategory) prefs.findPreference("general");
        // Seven children here means the back-end box is present and the launcher-icon category is
        // not.
        assertEquals(7, general.getPreferenceCount());

        // Ticked means AAudio; unchecking the back-end box stores the OpenSL ES flag and restarts the sampler on it.
        CheckBoxPreference backend = (CheckBoxPreference) general.getPreference(6);
        assertTrue(backend.isChecked());
        assertEquals("Use the AAudio back-end", backend.getTitle().toString());
        // Passing false (unticked) stores true under R.string.q, the inverse of the box, and
        // switches the running engine to OpenSL ES.
        backend.getOnPreferenceChangeListener().onPreferenceChange(backend, false);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean(prefs.getString(R.string.q), false));
        assertEquals(NativeSampler.AudioApi.OpenSLES, SamplerEngine.getAudioApi());
        assertTrue(SamplerEngine.openSLES);
        assertNull(prefs.findPreference("pref_cat_launcher_icon"));
    }
}
