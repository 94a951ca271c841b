/*
 * Runs the runtime permission request for the recordings folder inside its own short-lived
 * activity. onCreate asks for the set that requiredPermissions picks by API level. The result
 * callback ignores the grant array, rechecks every permission with isGranted and finishes at once
 * with the matching result code. FolderPermissionHelper also calls isGranted, so the activity is
 * only started when something is still missing.
 */
package obnotix.android.shared.minipiano.helper.files;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for access to the shared recordings folder and finishes with RESULT_OK when every
 * permission it needs was granted, RESULT_CANCELED otherwise.
 */
public class FolderPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /** Told whether the recordings folder may be used. */
    public interface Callback {
        void onGranted();

        void onDenied();
    }

    private static final int REQUEST_PERMISSIONS = 1;

    /** The permissions the recordings folder needs on this Android version. */
    static String[] requiredPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    static boolean isGranted(Context context) {
        for (String permission : requiredPermissions()) {
            // One missing permission is enough to answer false; all of them must be granted for
            // true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks only on a fresh start, so recreating the activity (for example on rotation) does
        // not make a second request while the first is still pending.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, requiredPermissions(), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A recheck covers partial and cancelled grants: on old versions, write granted without
        // read still gives RESULT_CANCELED, and so does a dismissed dialog.
        setResult(isGranted(this) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
