/*
 * Reads and writes two boolean switches in the default shared preferences of AppFlags.appContext,
 * so that context must be set before any call. The analytics switch is also mirrored in one
 * process-wide state flow, and setAnalyticsEnabled updates both the stored value and the flow.
 */
package obnotix.android.shared.keychord;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * On/off switches kept in the default shared preferences.
 */
public final class PreferenceFlags {

    private static final String ANALYTICS = "analytics";
    private static final String LAUNCHER_ICON = "piano_launcher_icon";

    /**
     * Holds false until analyticsConsent() first loads the stored value. After that, each
     * setAnalyticsEnabled call pushes the change to collectors.
     */
    private static final MutableStateFlow<Boolean> analyticsConsent = StateFlowKt.MutableStateFlow(false);

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppFlags.appContext);
    }

    public static boolean isAnalyticsEnabled() {
        // A missing key counts as enabled, so analytics stay on until the user turns them off.
        return prefs().getBoolean(ANALYTICS, true);
    }

    /** The stored analytics choice as a flow, from now on following setAnalyticsEnabled (KeyChordApp's consents). */
    public static StateFlow<Boolean> analyticsConsent() {
        analyticsConsent.setValue(isAnalyticsEnabled());
        return analyticsConsent;
    }

    /** Stored, and applied to the usage tracking at once through the consent flow. */
    public static void setAnalyticsEnabled(boolean enabled) {
        prefs().edit().putBoolean(ANALYTICS, enabled).apply();
        analyticsConsent.setValue(enabled);
    }

    /** Whether the second launcher entry (the mini piano) is switched on; off by default. */
    public static boolean isLauncherIconEnabled() {
        return prefs().getBoolean(LAUNCHER_ICON, false);
    }

    public static void setLauncherIconEnabled(boolean enabled) {
        prefs().edit().putBoolean(LAUNCHER_ICON, enabled).apply();
    }
}
