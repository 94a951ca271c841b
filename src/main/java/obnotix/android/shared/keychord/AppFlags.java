/*
 * Flavour switches derived from lite: with lite true, limited and banner ads are on and
 * featureEnabled is off. debug follows AppBuild's constant and stays false while that is 0.
 */
package obnotix.android.shared.keychord;

import android.content.Context;

import obnotix.android.shared.build.AppBuild;

/**
 * Build and runtime flags of the KeyChord Lite flavour.
 */
public final class AppFlags {

    public static final boolean lite = true;
    public static final boolean limited = lite;
    public static final boolean showBannerAds = lite;
    public static final boolean featureEnabled = !lite;
    public static final boolean debug = AppBuild.BuildConfig.Debug == 1;

    // Set at start-up by KeyChordApp.
    public static Context appContext;
    public static boolean tablet;
}
