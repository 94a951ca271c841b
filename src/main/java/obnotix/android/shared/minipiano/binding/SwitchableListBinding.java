/*
 * Inflates a list section layout and binds a header container and text, an
 * AutoPaddingRecyclerView, a footer container, a SwitchCompat and footer text. These are the same
 * IDs ExpandableSettingsBinding resolves, without its SwitchableSettingView. inflate looks each
 * view up in order and throws on the first missing one. On success the inflated RelativeLayout is
 * stored as both root and contentRoot and returned unattached for the caller to add.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.AutoPaddingRecyclerView;

public final class SwitchableListBinding {

    private final RelativeLayout root;

    /**
     * Holds the same object as root but is not exposed.
     */
    private RelativeLayout contentRoot;

    public final LinearLayout headerContainer;

    public final TextView headerText;

    public final AutoPaddingRecyclerView recyclerView;

    public final LinearLayout footerContainer;

    public final SwitchCompat toggleSwitch;

    /**
     * Required during inflate, yet kept private, unlike the public header text.
     */
    private TextView footerText;

    private SwitchableListBinding(RelativeLayout root, RelativeLayout contentRoot, LinearLayout headerContainer, TextView headerText, AutoPaddingRecyclerView recyclerView, LinearLayout footerContainer, SwitchCompat toggleSwitch, TextView footerText) {
	this.root = root;
	this.contentRoot = contentRoot;
	this.headerContainer = headerContainer;
	this.headerText = headerText;
	this.recyclerView = recyclerView;
	this.footerContainer = footerContainer;
	this.toggleSwitch = toggleSwitch;
	this.footerText = footerText;
    }

    public RelativeLayout getRoot() {
	return root;
    }

    public static SwitchableListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
	// parent supplies LayoutParams only; the view is not attached to it.
	View inflate = inflater.inflate(R.layout.V, parent, false);
	// The cast comes first, so a root that is not a RelativeLayout fails with ClassCastException
	// before any lookup runs.
	RelativeLayout contentRoot = (RelativeLayout) inflate;
	// index is updated before each lookup, so a missing footer text leaves it at R.id.cx for the
	// message below.
	int index = R.id.cs;
	LinearLayout headerContainer = ViewBindings.findChildViewById(inflate, index);
	if (headerContainer != null) {
	    index = R.id.ct;
	    TextView headerText = ViewBindings.findChildViewById(inflate, index);
	    if (headerText != null) {
		index = R.id.cu;
		AutoPaddingRecyclerView recyclerView = ViewBindings.findChildViewById(inflate, index);
		if (recyclerView != null) {
		    index = R.id.cv;
		    LinearLayout footerContainer = ViewBindings.findChildViewById(inflate, index);
		    if (footerContainer != null) {
			index = R.id.cw;
			SwitchCompat toggleSwitch = ViewBindings.findChildViewById(inflate, index);
			if (toggleSwitch != null) {
			    index = R.id.cx;
			    TextView footerText = ViewBindings.findChildViewById(inflate, index);
			    if (footerText != null) {
				return new SwitchableListBinding(contentRoot, contentRoot, headerContainer, headerText, recyclerView, footerContainer, toggleSwitch, footerText);
			    }
			}
		    }
		}
	    }
	}
	String resName = inflate.getResources().getResourceName(index);
	throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
