/*
 * Keeps a sliding window of up to five tap times and reports the tempo from their mean interval.
 */
package obnotix.android.shared.minipiano.helper;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayDeque;

/**
 * A tap-tempo button: from the second tap on, reports the tempo of the last taps (up to four
 * intervals). A pause of more than two seconds starts a new count.
 */
public class TapTempo implements View.OnClickListener {

    public interface Listener {
        void onTempo(int bpm);
    }

    private static final long MAX_INTERVAL = 2000;
    private static final int MAX_TAPS = 5;

    private final Listener listener;
    private final ArrayDeque<Long> taps = new ArrayDeque<>();

    public TapTempo(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // A gap longer than MAX_INTERVAL clears the older taps, and this tap starts a new count.
        if (!taps.isEmpty() && now - taps.peekLast() > MAX_INTERVAL) {
            taps.clear();
        }
        taps.addLast(now);
        // Five taps give four intervals.
        if (taps.size() > MAX_TAPS) {
            taps.removeFirst();
        }
        if (taps.size() < 2) return;
        // Example: taps at 0, 500, 1000 and 1500 ms give 1500 / 3 = 500 ms, and 60000 / 500 = 120
        // BPM.
        long average = (taps.peekLast() - taps.peekFirst()) / (taps.size() - 1);
        // The mean is 0 when all kept taps share one millisecond; that case is skipped to avoid
        // dividing by zero.
        if (average > 0) {
            listener.onTempo((int) Math.round(60000.0 / average));
        }
    }

    public void reset() {
        taps.clear();
    }
}
