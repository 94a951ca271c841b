/*
 * Inflates a scrollable settings panel without a parent and resolves thirteen child views by ID.
 * These include SettingView entries, five SwitchableSettingView toggles, a progress bar, header
 * text, a content row and a list container. inflate checks each ID in a fixed order and throws on
 * the first absent one. Only the four SettingView fields and the list container are public; the
 * switches and the other views are held privately. The root ScrollView is stored twice, as root
 * and as scrollView.
 */
package obnotix.android.shared.minipiano.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.visualisation.SettingView;
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView;

public final class SettingsPanelBinding {

    private final ScrollView root;

    private ProgressBar progressBar;

    private TextView headerText;

    private RelativeLayout contentRow;

    private ScrollView scrollView;

    public final SettingView firstSetting;

    private SwitchableSettingView switchTwo;

    private SwitchableSettingView switchThree;

    public final LinearLayout listContainer;

    public final SettingView secondSetting;

    private SwitchableSettingView switchFour;

    public final SettingView mainSetting;

    private SwitchableSettingView switchOne;

    public final SettingView thirdSetting;

    private SwitchableSettingView switchFive;

    /**
     * The parameter order differs from the field declaration order, and inflate passes its
     * arguments by this signature. The ScrollView is given for both root and scrollView.
     */
    private SettingsPanelBinding(ScrollView root, SettingView mainSetting, ProgressBar progressBar, TextView headerText, RelativeLayout contentRow, ScrollView scrollView, LinearLayout listContainer, SettingView firstSetting, SettingView secondSetting, SwitchableSettingView switchOne, SwitchableSettingView switchTwo, SwitchableSettingView switchThree, SwitchableSettingView switchFour, SwitchableSettingView switchFive, SettingView thirdSetting) {
	this.root = root;
	this.mainSetting = mainSetting;
	this.progressBar = progressBar;
	this.headerText = headerText;
	this.contentRow = contentRow;
	this.scrollView = scrollView;
	this.listContainer = listContainer;
	this.firstSetting = firstSetting;
	this.secondSetting = secondSetting;
	this.switchOne = switchOne;
	this.switchTwo = switchTwo;
	this.switchThree = switchThree;
	this.switchFour = switchFour;
	this.switchFive = switchFive;
	this.thirdSetting = thirdSetting;
    }

    public ScrollView getRoot() {
	return root;
    }

    public static SettingsPanelBinding inflate(LayoutInflater inflater) {
	// Inflated with no parent, so no parent-specific LayoutParams are built and the caller must
	// attach getRoot() itself.
	View settingParent = inflater.inflate(R.layout.H, null, false);
	// index tracks the ID of the current lookup. If, say, the third switch is missing, index is
	// R.id.bW when the exception is built.
	int index = R.id.a;
	SettingView mainSetting = ViewBindings.findChildViewById(settingParent, index);
	if (mainSetting != null) {
	    index = R.id.j;
	    ProgressBar progressBar = ViewBindings.findChildViewById(settingParent, index);
	    if (progressBar != null) {
		index = R.id.k;
		TextView headerText = ViewBindings.findChildViewById(settingParent, index);
		if (headerText != null) {
		    index = R.id.K;
		    RelativeLayout contentRow = ViewBindings.findChildViewById(settingParent, index);
		    if (contentRow != null) {
			// The root is cast to ScrollView only after the first four lookups succeed, so any of
			// those views being missing is reported before a root of another type would raise
			// ClassCastException.
			ScrollView scrollView = (ScrollView) settingParent;
			index = R.id.aO;
			LinearLayout listContainer = ViewBindings.findChildViewById(settingParent, index);
			if (listContainer != null) {
			    index = R.id.aQ;
			    SettingView firstSetting = ViewBindings.findChildViewById(settingParent, index);
			    if (firstSetting != null) {
				index = R.id.bf;
				SettingView secondSetting = ViewBindings.findChildViewById(settingParent, index);
				if (secondSetting != null) {
				    index = R.id.bU;
				    SwitchableSettingView switchOne = ViewBindings.findChildViewById(settingParent, index);
				    if (switchOne != null) {
					index = R.id.bV;
					SwitchableSettingView switchTwo = ViewBindings.findChildViewById(settingParent, index);
					if (switchTwo != null) {
					    index = R.id.bW;
					    SwitchableSettingView switchThree = ViewBindings.findChildViewById(settingParent, index);
					    if (switchThree != null) {
						index = R.id.bX;
						SwitchableSettingView switchFour = ViewBindings.findChildViewById(settingParent, index);
						if (switchFour != null) {
						    index = R.id.bY;
						    SwitchableSettingView switchFive = ViewBindings.findChildViewById(settingParent, index);
						    if (switchFive != null) {
							index = R.id.cB;
							SettingView thirdSetting = ViewBindings.findChildViewById(settingParent, index);
							if (thirdSetting != null) {
							    return new SettingsPanelBinding(scrollView, mainSetting, progressBar, headerText, contentRow, scrollView, listContainer, firstSetting, secondSetting, switchOne, switchTwo, switchThree, switchFour, switchFive, thirdSetting);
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
	}
	// Reached only after a failed lookup; getResourceName turns the remembered ID into the
	// resource name shown in the NullPointerException.
	String resName = settingParent.getResources().getResourceName(index);
	throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
