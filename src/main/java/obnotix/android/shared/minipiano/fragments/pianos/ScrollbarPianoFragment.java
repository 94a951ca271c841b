/*
 * Uses the scrollbar layout and, after the base class inflates it and attaches the piano, blocks
 * touches on view bj while practice mode is on.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obnotix.android.shared.minipiano.R;

/**
 * The multi-octave piano with a scroll bar (id bj) to move along the keys; in practice mode the
 * scroll bar holds still.
 */
public class ScrollbarPianoFragment extends MultiOctavePianoFragment {

    @Override
    public String getPianoName() {
        return "ScrollbarPiano";
    }

    @Override
    protected int getLayout() {
        return R.layout.piano_scrollbar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(inflater, viewGroup, bundle);
        // Returning true consumes the touch, so bj does not move; false lets it handle the touch.
        // The flag is read on every touch, so toggling practice mode needs no new binding.
        view.findViewById(R.id.bj).setOnTouchListener((v, event) -> isPracticeMode());
        return view;
    }
}
