/*
 * Restarts the app from a dialog click: it looks up the package's launch intent, starts that
 * activity at the root of a fresh, cleared task, then finishes this activity and those below it
 * that share its affinity.
 */
package obnotix.android.shared.keychord;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The dialog button that restarts the app after the launcher entries changed: the launcher
 * activity opens in a fresh task and this task closes.
 */
public class LauncherRestartListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public LauncherRestartListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());

        // With no launcher entry for the package the lookup gives null, and the app just closes.
        if (launch != null) {
            activity.startActivity(Intent.makeRestartActivityTask(launch.getComponent()));
        }

        activity.finishAffinity();
    }
}
