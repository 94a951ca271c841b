/*
 * Inflates a scrollable settings layout, using a supplied parent only for LayoutParams. It binds
 * two progress bars, title and subtitle texts, a container, three RelativeLayout rows and four
 * SwitchableSettingView entries. inflate resolves each view by ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find, so a binding is either complete or not
 * created. Most views are public final fields for direct use; the secondary progress bar, header
 * row, subtitle and the second ScrollView reference stay private.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView;

public final class SettingsScrollBinding {

    /**
     * root and scrollView both end up holding the inflated ScrollView itself.
     */
    private final ScrollView root;

    private ProgressBar secondaryProgressBar;

    private RelativeLayout headerRow;

    private ScrollView scrollView;

    private TextView subtitleText;

    public final LinearLayout container;

    public final SwitchableSettingView firstSetting;

    public final SwitchableSettingView fourthSetting;

    public final RelativeLayout firstRow;

    public final ProgressBar progressBar;

    public final SwitchableSettingView secondSetting;

    public final RelativeLayout secondRow;

    public final SwitchableSettingView thirdSetting;

    public final TextView titleText;

    /**
     * Arguments are assigned one to one; inflate must follow this parameter order, not the field
     * order, when it calls the constructor.
     */
    private SettingsScrollBinding(ScrollView root, ProgressBar progressBar, ProgressBar secondaryProgressBar, TextView titleText, LinearLayout container, RelativeLayout headerRow, ScrollView scrollView, RelativeLayout firstRow, RelativeLayout secondRow, TextView subtitleText, SwitchableSettingView firstSetting, SwitchableSettingView secondSetting, SwitchableSettingView thirdSetting, SwitchableSettingView fourthSetting) {
	this.root = root;
	this.progressBar = progressBar;
	this.secondaryProgressBar = secondaryProgressBar;
	this.titleText = titleText;
	this.container = container;
	this.headerRow = headerRow;
	this.scrollView = scrollView;
	this.firstRow = firstRow;
	this.secondRow = secondRow;
	this.subtitleText = subtitleText;
	this.firstSetting = firstSetting;
	this.secondSetting = secondSetting;
	this.thirdSetting = thirdSetting;
	this.fourthSetting = fourthSetting;
    }

    public ScrollView getRoot() {
	return root;
    }

    public static SettingsScrollBinding inflate(LayoutInflater inflater, ViewGroup parent) {
	// The parent is used only for LayoutParams; false leaves the view detached, so the caller adds
	// getRoot().
	View inflate = inflater.inflate(R.layout.E, parent, false);
	// id always names the lookup in progress. If the second row is absent, id is R.id.az when
	// control falls through to the exception.
	int id = R.id.p;
	ProgressBar progressBar = ViewBindings.findChildViewById(inflate, id);
	if (progressBar != null) {
	    id = R.id.af;
	    ProgressBar secondaryProgressBar = ViewBindings.findChildViewById(inflate, id);
	    if (secondaryProgressBar != null) {
		id = R.id.ag;
		TextView titleText = ViewBindings.findChildViewById(inflate, id);
		if (titleText != null) {
		    id = R.id.aw;
		    LinearLayout container = ViewBindings.findChildViewById(inflate, id);
		    if (container != null) {
			id = R.id.ax;
			RelativeLayout headerRow = ViewBindings.findChildViewById(inflate, id);
			if (headerRow != null) {
			    // The ScrollView cast comes after the header row lookup, so five views must be
			    // found before a wrong root type would surface as ClassCastException.
			    ScrollView scrollView = (ScrollView) inflate;
			    id = R.id.ay;
			    RelativeLayout firstRow = ViewBindings.findChildViewById(inflate, id);
			    if (firstRow != null) {
				id = R.id.az;
				RelativeLayout secondRow = ViewBindings.findChildViewById(inflate, id);
				if (secondRow != null) {
				    id = R.id.aD;
				    TextView subtitleText = ViewBindings.findChildViewById(inflate, id);
				    if (subtitleText != null) {
					id = R.id.cc;
					SwitchableSettingView firstSetting = ViewBindings.findChildViewById(inflate, id);
					if (firstSetting != null) {
					    id = R.id.cd;
					    SwitchableSettingView secondSetting = ViewBindings.findChildViewById(inflate, id);
					    if (secondSetting != null) {
						id = R.id.ce;
						SwitchableSettingView thirdSetting = ViewBindings.findChildViewById(inflate, id);
						if (thirdSetting != null) {
						    id = R.id.cf;
						    SwitchableSettingView fourthSetting = ViewBindings.findChildViewById(inflate, id);
						    if (fourthSetting != null) {
							return new SettingsScrollBinding(scrollView, progressBar, secondaryProgressBar, titleText, container, headerRow, scrollView, firstRow, secondRow, subtitleText, firstSetting, secondSetting, thirdSetting, fourthSetting);
						    }
						}
					    }
					}
				    }
				}
			    }
			}
		    }
		}
	    }
	}

	// Only reached after a null lookup; the message carries the resource name of the remembered
	// id.
	String resName = inflate.getResources().getResourceName(id);
	throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
