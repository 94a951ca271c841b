/*
 * Inflates a tabbed screen layout without a parent and binds its icon, title text, TabLayout and
 * NonSwipeableViewPager. Only the tab layout, the view pager and the root FrameLayout are exposed.
 * inflate performs the lookups in a fixed order and throws on the first absent view, naming its
 * resource.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.NonSwipeableViewPager;

public final class MainTabsBinding {

    private final FrameLayout root;

    private ImageView iconImage;

    private TextView titleText;

    public final TabLayout tabLayout;

    public final NonSwipeableViewPager viewPager;

    private MainTabsBinding(FrameLayout root, ImageView iconImage, TextView titleText, TabLayout tabLayout, NonSwipeableViewPager viewPager) {
	this.root = root;
	this.iconImage = iconImage;
	this.titleText = titleText;
	this.tabLayout = tabLayout;
	this.viewPager = viewPager;
    }

    public FrameLayout getRoot() {
	return root;
    }

    public static MainTabsBinding inflate(LayoutInflater inflater) {
	// No parent is passed, so the inflater cannot build parent-specific LayoutParams for the root,
	// and the caller decides where the view is attached.
	View settingParent = inflater.inflate(R.layout.I, null, false);
	int index = R.id.Y;
	ImageView iconImage = ViewBindings.findChildViewById(settingParent, index);
	if (iconImage != null) {
	    index = R.id.aa;
	    TextView titleText = ViewBindings.findChildViewById(settingParent, index);
	    if (titleText != null) {
		index = R.id.ab;
		TabLayout tabLayout = ViewBindings.findChildViewById(settingParent, index);
		if (tabLayout != null) {
		    index = R.id.ac;
		    NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(settingParent, index);
		    if (viewPager != null) {
			// The FrameLayout cast happens only after every lookup succeeds, so a missing view is
			// reported before a wrong root type would be.
			return new MainTabsBinding((FrameLayout) settingParent, iconImage, titleText, tabLayout, viewPager);
		    }
		}
	    }
	}
	// index is the last ID tried: R.id.ab when the TabLayout is absent, for example.
	String resName = settingParent.getResources().getResourceName(index);
	throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
