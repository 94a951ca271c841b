/*
 * When a key goes down outside practice mode, scrolls the ScrollPiano so that a key lying partly
 * out of view is centred.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import android.graphics.RectF;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.ScrollPiano;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;

/**
 * The multi-octave piano without a scroll bar: it scrolls by itself to a key that goes down out
 * of view (MIDI input, playback), except in practice mode.
 */
public class AutoScrollPianoFragment extends MultiOctavePianoFragment {

    @Override
    public String getPianoName() {
        return "AutoScrollPiano";
    }

    @Override
    protected int getLayout() {
        return R.layout.piano_scroll;
    }

    @Override
    public void onKeyStateChanged(int channel, int note, boolean isDown) {
        // Key releases, practice mode and pianos that are not a ScrollPiano never scroll.
        if (!isDown || isPracticeMode() || !(getPiano() instanceof ScrollPiano)) return;
        final ScrollPiano piano = (ScrollPiano) getPiano();
        final PianoKey key = piano.getKey(channel, note);
        if (key == null) return;
        // Posted to the view's queue, so the bounds and the scroll position are read on the UI
        // thread.
        piano.post(() -> {
            RectF bounds = key.getBounds();
            int left = piano.getActualScrollX();
            if (bounds.left < left || bounds.right > left + piano.getScrollViewWidth()) {
                // Example: a key centred at x=900 in a view 400 wide scrolls to 700, which puts it
                // mid-view.
                piano.scrollTo((int) (bounds.centerX() - piano.getScrollViewWidth() / 2f), 0);
            }
        });
    }
}
