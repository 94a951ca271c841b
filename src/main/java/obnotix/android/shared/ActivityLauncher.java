/*
 * Static helper that passes an intent to Activity.startActivity without resolving it or adding
 * flags.
 */
package obnotix.android.shared;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity for an intent that the caller has already resolved.
 */
public final class ActivityLauncher {
    private ActivityLauncher() { }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
