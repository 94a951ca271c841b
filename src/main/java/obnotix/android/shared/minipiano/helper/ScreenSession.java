/*
 * Measures visible time with elapsedRealtime between start and stop, and sends it as an analytics
 * event named after the activity class.
 */
package obnotix.android.shared.minipiano.helper;

import android.app.Activity;
import android.os.SystemClock;

import obnotix.android.shared.tools.analytics.Analytics;

/**
 * Time the piano screen is visible: started on resume, reported in seconds when stopped.
 */
public class ScreenSession {

    private final String screen;
    /**
     * -1 means not started; stop returns without reporting in that state, so a second stop reports
     * nothing.
     */
    private long startedAt = -1;

    public ScreenSession(Activity activity) {
        this.screen = activity.getClass().getSimpleName();
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt < 0) return;
        // Integer division truncates: 1999 ms reports 1.
        long seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000;
        startedAt = -1;
        Analytics.trackEvent("Screen", screen, String.valueOf(seconds));
    }
}
