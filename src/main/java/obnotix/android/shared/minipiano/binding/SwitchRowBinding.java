/*
 * Inflates a switch row, adds it to the given parent during inflate, and binds its summary text,
 * title text and SwitchCompat. There is no getRoot accessor; callers reach the row through the
 * parent or through the public fields.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class SwitchRowBinding {

    private final RelativeLayout root;

    private RelativeLayout rowContainer;

    public final TextView summaryText;

    public final TextView titleText;

    public final SwitchCompat toggleSwitch;

    private SwitchRowBinding(RelativeLayout root, RelativeLayout rowContainer, TextView summaryText, TextView titleText, SwitchCompat toggleSwitch) {
	this.root = root;
	this.rowContainer = rowContainer;
	this.summaryText = summaryText;
	this.titleText = titleText;
	this.toggleSwitch = toggleSwitch;
    }

    public static SwitchRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
	// The row is inflated with attachToRoot false and then added explicitly with addView, so it is
	// already a child of parent when the lookups run. parent must be non-null here, or addView
	// throws.
	View inflate = inflater.inflate(R.layout.P, parent, false);
	parent.addView(inflate);
	// Both root and rowContainer receive this same RelativeLayout.
	RelativeLayout rowContainer = (RelativeLayout) inflate;
	// index holds the current ID; if the switch is missing, it is R.id.cn when the exception is
	// built.
	int index = R.id.bR;
	TextView summaryText = ViewBindings.findChildViewById(inflate, index);
	if (summaryText != null) {
	    index = R.id.cl;
	    TextView titleText = ViewBindings.findChildViewById(inflate, index);
	    if (titleText != null) {
		index = R.id.cn;
		SwitchCompat toggleSwitch = ViewBindings.findChildViewById(inflate, index);
		if (toggleSwitch != null) {
		    return new SwitchRowBinding(rowContainer, rowContainer, summaryText, titleText, toggleSwitch);
		}
	    }
	}
	String resName = inflate.getResources().getResourceName(index);
	throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
