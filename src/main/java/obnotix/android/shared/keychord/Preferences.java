/*
 * Settings screen built from a preference XML and then adjusted in code. Key names get sharp and
 * flat glyphs, the label style list is filled from every name style, and from API 27 on a checkbox
 * chooses the audio backend and restarts the sampler. The analytics checkbox, and the launcher
 * icon checkbox that exists only in the package named in the code, write through PreferenceFlags;
 * other packages lose the launcher icon category. onPause clears the show-hint flag and copies the
 * stored accidental into VisualPianoConfig, so edits made here reach the keyboard.
 */
package obnotix.android.shared.keychord;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import nativesampler.NativeSampler;
import nativesampler.SamplerEngine;

import obnotix.android.shared.text.format.AccidentalFormatter;
import obnotix.android.shared.visualpiano.VisualPianoConfig;
import obnotix.apollo.base.Labels;

public class Preferences extends PreferenceActivity {

    @Override
    protected void onCreate (Bundle savedState) {

        super.onCreate(savedState);

        addPreferencesFromResource(R.xml.b);

        ListPreference keyPref = (ListPreference) findPreference(getString(R.string.p));

        CharSequence[] entries = keyPref.getEntries();

        CharSequence[] accidentalEntries = new CharSequence[entries.length];

        // Index i of the new array matches entry i, so the stored entry values still line up. Only
        // C#, D#, Db and Eb are turned into glyphs: "Eb" becomes "E♭", while a name such as "F#"
        // keeps its ASCII form.
        for (int i = 0; i < entries.length; i++) {

            String name = entries[i].toString();

            name = name.replace("C#", "C\u266F");
            name = name.replace("D#", "D\u266F");

            name = name.replace("Db", "D\u266D");
            name = name.replace("Eb", "E\u266D");

            // Spans from the formatter stay on the entries, so the list can draw the glyphs in
            // their typeface.
            accidentalEntries[i] = AccidentalFormatter.withAccidentalGlyphs(this, name);
        }

        keyPref.setEntries(accidentalEntries);

        ListPreference labelStylePreference = (ListPreference) findPreference(getString(R.string.r));
        // Takes index 1, so the array resource needs at least two items; the dialog reuses the
        // same text as its title.
        labelStylePreference.setTitle(getResources().getStringArray(R.array.b)[1]);
        labelStylePreference.setDialogTitle(labelStylePreference.getTitle());

        ArrayList<CharSequence> entryValues = new ArrayList<>();
        ArrayList<CharSequence> entryLabels = new ArrayList<>();

        // One entry per NameStyle in enum order: its text is every Labels value formatted in that
        // style and joined with " - ", so labels formatting as "Do" and "Re" read "Do - Re", and
        // its value is the constant's name, so renaming a constant leaves saved choices with no
        // matching entry.
        for (final Labels.NameStyle style : Labels.NameStyle.values()) {

            ArrayList<CharSequence> entryLabelParts = new ArrayList<>();

            for (final Labels label : Labels.allLabels) {

                final CharSequence labelPart = label.format(style);

                entryLabelParts.add(labelPart);
            }

            String entry = obnotix.util.StringUtils.join(" - ", entryLabelParts);

            entryLabels.add(entry);
            entryValues.add(style.name());
        }

        labelStylePreference.setEntries(entryLabels.toArray(new CharSequence[entryLabels.size()]));
        labelStylePreference.setEntryValues(entryValues.toArray(new CharSequence[entryValues.size()]));

        // With "%s" as the summary, ListPreference shows the text of the chosen entry.
        labelStylePreference.setSummary("%s");

        // The backend checkbox is only built and added from API 27 (O_MR1) on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {

            CheckBoxPreference backendPref = new CheckBoxPreference(this);
            backendPref.setTitle(R.string.A);
            backendPref.setSummary(R.string.z);

            // The stored flag is inverted: the box is checked when the stored boolean is false,
            // which is also the default when nothing is stored.
            backendPref.setChecked(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.q), false));

            backendPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {

                    Boolean checked = ((Boolean) newValue);

                    // The stored flag is the inverse of the new state and is read back just after:
                    // checked stores false and selects AAudio, unchecked stores true and selects
                    // OpenSLES.
                    PreferenceManager.getDefaultSharedPreferences(Preferences.this).edit().putBoolean(getString(R.string.q), !checked).apply();

                    NativeSampler.AudioApi whichBackend = (!PreferenceManager.getDefaultSharedPreferences(Preferences.this).getBoolean(getString(R.string.q), false) ? NativeSampler.AudioApi.AAudio : NativeSampler.AudioApi.OpenSLES);

                    SamplerEngine.setAudioApi(whichBackend);

                    SamplerEngine.openSLES = !checked;

                    // The API and the openSLES flag are both set before the restart, so the engine
                    // comes back with the chosen backend.
                    SamplerEngine.restart(Preferences.this);

                    return true;
                }
            });

            ((PreferenceCategory) findPreference("general")).addPreference(backendPref);
        }

        CheckBoxPreference analyticsPref = (CheckBoxPreference) ((PreferenceCategory) findPreference("feedback")).findPreference("analytics");
        // Shows the value PreferenceFlags reports; returning true lets the preference also save
        // the new value.
        analyticsPref.setChecked(PreferenceFlags.isAnalyticsEnabled());
        analyticsPref.setOnPreferenceChangeListener((preference, userNewValue) -> {

            final boolean newValue = (Boolean) userNewValue;

            PreferenceFlags.setAnalyticsEnabled(newValue);

            return true;
        });

        final PreferenceCategory launcherIconCategory = (PreferenceCategory) findPreference("pref_cat_launcher_icon");

        // Only this package keeps the launcher icon category; any other package removes it below.
        if(getPackageName().equals("obnotix.android.keychord")) {

            final CheckBoxPreference launcherIconPref = (CheckBoxPreference) findPreference("piano_launcher_icon");

            launcherIconPref.setChecked(PreferenceFlags.isLauncherIconEnabled());

            launcherIconPref.setOnPreferenceChangeListener((preference, userNewValue) -> {

                final boolean newValue = (Boolean) userNewValue;

                PreferenceFlags.setLauncherIconEnabled(newValue);

                // Turns the secondary launcher activity on or off; DONT_KILL_APP keeps the process
                // running, and the dialog after it cannot be cancelled, so its one button with
                // LauncherRestartListener is the only way to close it.
                getPackageManager().setComponentEnabledSetting(new ComponentName(this, MiniPianoSecondaryLauncherActivity.class), (newValue ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED), PackageManager.DONT_KILL_APP);

                new androidx.appcompat.app.AlertDialog.Builder(Preferences.this).setTitle(obnotix.android.shared.minipiano.R.string.aM).setPositiveButton(obnotix.android.shared.minipiano.R.string.aL, new LauncherRestartListener(this)).setCancelable(false).create().show();

                return true;
            });

        } else {

            getPreferenceScreen().removePreference(launcherIconCategory);
        }
    }

    @Override
    protected void onPause () {

        super.onPause();

        // The show-hint flag is cleared and the accidental reloaded each time this screen pauses,
        // so changes apply on returning to other screens.
        GlobalData.clearShowHint();

        VisualPianoConfig.accidental = GlobalData.getAccidental();
    }
}
