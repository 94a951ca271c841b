package obnotix.android.shared.keychord;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import obnotix.android.shared.tools.analytics.Analytics;

/**
 * On/off switches kept in the default shared preferences.
 */
public final class PreferenceFlags {

    private static final String ANALYTICS = "analytics";
    private static final String LAUNCHER_ICON = "piano_launcher_icon";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppFlags.appContext);
    }

    public static boolean isAnalyticsEnabled() {
        return prefs().getBoolean(ANALYTICS, true);
    }

    /** Stored, and applied to the usage tracking at once. */
    public static void setAnalyticsEnabled(boolean enabled) {
        prefs().edit().putBoolean(ANALYTICS, enabled).apply();
        Analytics.setEnabled(enabled);
    }

    /** Whether the second launcher entry (the mini piano) is switched on; off by default. */
    public static boolean isLauncherIconEnabled() {
        return prefs().getBoolean(LAUNCHER_ICON, false);
    }

    public static void setLauncherIconEnabled(boolean enabled) {
        prefs().edit().putBoolean(LAUNCHER_ICON, enabled).apply();
    }
}
