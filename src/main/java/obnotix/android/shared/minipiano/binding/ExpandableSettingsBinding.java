/*
 * Inflates one layout and resolves seven required child views into one object whose public fields
 * callers use directly: a header container and text, an AutoPaddingRecyclerView, a footer
 * container, a SwitchCompat, footer text and a SwitchableSettingView. The constructor is private,
 * so the static inflate method is the only way to build an instance. It looks the views up one at
 * a time and stops at the first missing ID. getRoot returns the inflated RelativeLayout, which is
 * not attached during inflation, so the caller must add it to a hierarchy.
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
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView;

public final class ExpandableSettingsBinding {

    /**
     * root and contentRoot both receive the same inflated RelativeLayout from inflate; only root
     * is exposed, through getRoot.
     */
    private final RelativeLayout root;

    private RelativeLayout contentRoot;

    public final LinearLayout headerContainer;

    public final TextView headerText;

    public final AutoPaddingRecyclerView recyclerView;

    public final LinearLayout footerContainer;

    public final SwitchCompat toggleSwitch;

    private TextView footerText;

    public final SwitchableSettingView settingView;

    private ExpandableSettingsBinding(RelativeLayout root, RelativeLayout contentRoot, LinearLayout headerContainer, TextView headerText, AutoPaddingRecyclerView recyclerView, LinearLayout footerContainer, SwitchCompat toggleSwitch, TextView footerText, SwitchableSettingView settingView) {
	this.root = root;
	this.contentRoot = contentRoot;
	this.headerContainer = headerContainer;
	this.headerText = headerText;
	this.recyclerView = recyclerView;
	this.footerContainer = footerContainer;
	this.toggleSwitch = toggleSwitch;
	this.footerText = footerText;
	this.settingView = settingView;
    }

    public RelativeLayout getRoot() {
	return root;
    }

    /**
     * The layout argument only supplies LayoutParams for the inflated root; passing false to
     * inflate keeps the new view detached from it.
     */
    public static ExpandableSettingsBinding inflate(LayoutInflater inflater, ViewGroup layout) {
	View parent = inflater.inflate(R.layout.T, layout, false);
	// The cast runs before any lookup, so a layout whose root is not a RelativeLayout throws
	// ClassCastException before any missing-view check.
	RelativeLayout contentRoot = (RelativeLayout) parent;
	// index is reassigned before each lookup, so after a failed chain it still names the missing
	// view. For example, if the recycler view is absent, index is R.id.cu when the message is
	// built.
	int index = R.id.cs;
	LinearLayout headerContainer = ViewBindings.findChildViewById(parent, index);
	if (headerContainer != null) {
	    index = R.id.ct;
	    TextView headerText = ViewBindings.findChildViewById(parent, index);
	    if (headerText != null) {
		index = R.id.cu;
		AutoPaddingRecyclerView recyclerView = ViewBindings.findChildViewById(parent, index);
		if (recyclerView != null) {
		    index = R.id.cv;
		    LinearLayout footerContainer = ViewBindings.findChildViewById(parent, index);
		    if (footerContainer != null) {
			index = R.id.cw;
			SwitchCompat toggleSwitch = ViewBindings.findChildViewById(parent, index);
			if (toggleSwitch != null) {
			    index = R.id.cx;
			    TextView footerText = ViewBindings.findChildViewById(parent, index);
			    if (footerText != null) {
				index = R.id.cy;
				SwitchableSettingView settingView = ViewBindings.findChildViewById(parent, index);
				if (settingView != null) {
				    return new ExpandableSettingsBinding(contentRoot, contentRoot, headerContainer, headerText, recyclerView, footerContainer, toggleSwitch, footerText, settingView);
				}
			    }
			}
		    }
		}
	    }
	}
	// Reached only when some lookup returned null; the resource name of that ID goes into the
	// exception text.
	String resName = parent.getResources().getResourceName(index);
	throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
