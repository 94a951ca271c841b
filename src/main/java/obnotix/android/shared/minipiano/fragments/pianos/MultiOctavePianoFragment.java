/*
 * Inflates the subclass's layout and passes the TouchPiano under id aE to attachPiano, so a
 * subclass only has to choose the layout.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;

/**
 * A piano over the full range in a ScrollPiano (id aE) that shows as many white keys as the zoom
 * says.
 */
public abstract class MultiOctavePianoFragment extends PianoFragment {

    protected abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayout(), viewGroup, false);
        attachPiano((TouchPiano) view.findViewById(R.id.aE));
        return view;
    }
}
