/*
 * Keeps one pending callback between request and handleResult. The host activity must route its
 * onActivityResult calls through isRequestCode and then handleResult, because the helper gets no
 * results on its own.
 */
package obnotix.android.shared.minipiano.helper.files;

import android.app.Activity;
import android.content.Intent;

/**
 * Runs the folder-permission flow for an activity: tells the callback at once when access is
 * already granted, else starts FolderPermissionActivity and tells it when the activity's result
 * comes back through handleResult.
 */
public class FolderPermissionHelper {

    private static final int REQUEST_CODE = 7301;

    private final Activity activity;
    private FolderPermissionActivity.Callback pending;

    public FolderPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void request(FolderPermissionActivity.Callback callback) {
        if (FolderPermissionActivity.isGranted(activity)) {
            callback.onGranted();
            return;
        }
        // Only the latest callback is held: a second request before the result arrives replaces
        // the first, and the first then never hears back.
        pending = callback;
        activity.startActivityForResult(new Intent(activity, FolderPermissionActivity.class), REQUEST_CODE);
    }

    public boolean isRequestCode(int requestCode) {
        return requestCode == REQUEST_CODE;
    }

    public void handleResult(int requestCode, int resultCode) {
        // Cleared before the call, so a repeated result reaches no callback twice; requestCode is
        // not checked here, which is why callers filter with isRequestCode first.
        FolderPermissionActivity.Callback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
