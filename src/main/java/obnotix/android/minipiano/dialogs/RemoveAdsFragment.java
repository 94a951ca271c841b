/*
 * Dialog with two store-listing buttons and a close button. Each store button builds a referrer
 * from fixed product, promo and origin enums plus the fragment's tag. It then opens the listing
 * through StoreLauncher and records an analytics event; an analytics failure is printed and
 * logged, not rethrown. The close button pops the fragment manager's back stack.
 */
package obnotix.android.minipiano.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import obnotix.android.minipiano.lite.R;
import obnotix.android.shared.SharedEnums;
import obnotix.android.shared.StoreLauncher;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.BaseDialogFragment;
import obnotix.android.shared.tools.analytics.Analytics;
import obnotix.android.shared.tools.analytics.AnalyticsLogger;

public final class RemoveAdsFragment extends BaseDialogFragment
{
	/**
	 * Sent by both store buttons as the last referrer field.
	 */
	private String tag = "RemoveAds";

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view the parent returns is discarded; the layout inflated below takes its place.
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.a, container, false);
		view.findViewById(R.id.c).setOnClickListener(clicked -> openKeyChord(this, clicked));

		view.findViewById(R.id.d).setOnClickListener(clicked -> openMiniPianoPro(this, clicked));

		view.findViewById(R.id.b).setOnClickListener(clicked -> closeDialog(this, clicked));
		return view;
	}

	private static final void openKeyChord(RemoveAdsFragment fragment, View it) {
		Activity activity = fragment.getActivity();
		SharedEnums.AppProduct app = SharedEnums.AppProduct.MiniPianoLite;
		SharedEnums.PromoType promo = SharedEnums.PromoType.UpgradeToPaid;
		SharedEnums.AboutOrigin origin = SharedEnums.AboutOrigin.Dialog;
		String product = fragment.tag;
		// The store opens before analytics runs, so a tracking failure cannot block it.
		StoreLauncher.openStoreListing(activity, "", StoreLauncher.appendReferrer("obnotix.android.keychord", app.name(), promo.name(), origin.name(), product));

		// Only the analytics call is guarded; an exception from openStoreListing propagates to the
		// click handler.
		try {
			Analytics.trackEvent("OpenPlayKeyChord");
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsLogger.logException(e);
		}
	}

	private static final void openMiniPianoPro(RemoveAdsFragment fragment, View it) {
		Activity activity = fragment.getActivity();
		SharedEnums.AppProduct app = SharedEnums.AppProduct.MiniPianoLite;
		SharedEnums.PromoType promo = SharedEnums.PromoType.UpgradeToPaid;
		SharedEnums.AboutOrigin origin = SharedEnums.AboutOrigin.Dialog;
		String product = fragment.tag;
		StoreLauncher.openStoreListing(activity, "", StoreLauncher.appendReferrer("obnotix.android.minipiano_pro", app.name(), promo.name(), origin.name(), product));

		try {
			Analytics.trackEvent("OpenPlayMiniPianoPro");
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsLogger.logException(e);
		}
	}

	private static final void closeDialog(RemoveAdsFragment fragment, View it)
	{
		// Every failure here is printed and ignored. That includes a detached fragment with no
		// manager, where popBackStack throws.
		try {
			FragmentManager fragmentManager = fragment.getFragmentManager();
			// popBackStack is asynchronous and pops whichever entry is on top, so it closes this
			// dialog only if its transaction is that entry.
			fragmentManager.popBackStack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
