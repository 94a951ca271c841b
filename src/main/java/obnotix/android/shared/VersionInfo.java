/*
 * Looks up this package's own PackageInfo and returns its versionName; when the package manager
 * cannot find the package, it returns an empty string.
 */
package obnotix.android.shared;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version name of the app.
 */
public final class VersionInfo {

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
