/*
 * Static helpers over the default SharedPreferences, with the Context taken from Koin:
 * ensureDefaults fills in missing keys, and refresh asks AppPreferences to reload its synth
 * settings.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.preferences.AppPreferences;

/**
 * The settings of the piano screens: writes their defaults where none is stored yet, and makes the
 * app's preferences reread them after an edit.
 */
public final class RedesignSettings {
    private RedesignSettings() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized void ensureDefaults() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(KoinJavaComponent.get(Context.class));
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(AppPreferences.KEEP_SCREEN_ON)) editor.putBoolean(AppPreferences.KEEP_SCREEN_ON, false);
        if (!prefs.contains(AppPreferences.SHOW_LABELS)) editor.putBoolean(AppPreferences.SHOW_LABELS, true);
        if (!prefs.contains(AppPreferences.OCTAVE_SHIFT)) editor.putInt(AppPreferences.OCTAVE_SHIFT, 0);
        if (!prefs.contains(AppPreferences.MUTED)) editor.putBoolean(AppPreferences.MUTED, false);
        // One apply covers all the defaults; when nothing is missing, the editor holds no changes.
        editor.apply();
    }

    public static void refresh() {
        AppPreferences preferences = KoinJavaComponent.get(AppPreferences.class);
        preferences.refreshSynthSettings();
    }
}
