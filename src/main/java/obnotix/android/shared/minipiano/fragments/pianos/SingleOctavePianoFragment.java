/*
 * Shows a one-octave keyboard: it inflates its layout and attaches the keyboard as the right part,
 * while PianoFragment's constructor supplies the octave range for this exact class.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.visualpiano.PianoPart;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;

public class SingleOctavePianoFragment extends PianoFragment {

    @Override
    public final String getPianoName() {
        return "SingleOctavePiano";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.m, null);
        // The view with this id must be a TouchPiano, or the cast throws; PianoPart.Right is
        // passed straight to setRange.
        this.attachPiano((TouchPiano) view.findViewById(R.id.aI), PianoPart.Right);
        return view;
    }
}
