/*
 * Shows the steps of a string array as a chain of dialogs, each OK opening the next, and stores a
 * preference flag once the tour has started.
 */
package obnotix.android.shared.minipiano.helper;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import obnotix.android.shared.minipiano.R;

/**
 * The first-run tour of the piano screen: its steps one after another in a dialog. It runs by
 * itself once; the help button runs it again.
 */
public class TourGuide {

    private static final String KEY_SHOWN = "tour_shown";

    private final Activity activity;

    public TourGuide(Activity activity) {
        this.activity = activity;
    }

    /**
     * A missing key counts as a first run.
     */
    public static boolean isFirstRun(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SHOWN, false);
    }

    public void start(boolean force) {
        if (!force && !isFirstRun(activity)) return;
        // The flag is set before the first dialog, so leaving partway through still counts as
        // shown.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(KEY_SHOWN, true).apply();
        showStep(activity.getResources().getStringArray(R.array.piano_tour), 0);
    }

    private void showStep(String[] steps, int index) {
        // Stops after the last step, and when the activity is finishing, so no dialog opens on a
        // closing activity.
        if (index >= steps.length || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
            .setMessage(steps[index])
            .setPositiveButton(android.R.string.ok, (dialog, which) -> showStep(steps, index + 1))
            .show();
    }
}
