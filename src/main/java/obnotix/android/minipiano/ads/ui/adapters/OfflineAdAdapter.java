/*
 * Shows a house banner built from the app's own resources, so it needs no network. setup chooses
 * the app to promote, from AdConfig or at random, picks a layout from the parent's size in dp, and
 * builds the banner with a click handler that opens a tracked link. loadAd then reports the banner
 * as loaded at once, so setup must come first.
 */
package obnotix.android.minipiano.ads.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.net.URLEncoder;
import java.util.Random;

import nl.obnotix.ads.R;

import obnotix.android.minipiano.ads.ui.AdConfig;
import obnotix.android.minipiano.ads.ui.ObnotixAd;
import obnotix.android.shared.ExternalLinks;
import obnotix.android.shared.TrackingConstants;

public class OfflineAdAdapter extends AdAdapter
{
	public enum TargetVersion
	{
		Lite,
		Full
	}

	public enum AdTarget
	{
		KeyChord,
		Fretter
	}

	private TargetVersion targetVersion;
	private AdTarget target;

	private ObnotixAd offlineBanner;

	// layout resource name of the chosen banner, reported as ad size.
	private String obnotixAdResourceName;

	/**
	 * Shared by all instances and created on first need.
	 */
	private static Random random;

	public OfflineAdAdapter(AdAdapterListener adapterListener, boolean isDebug)
	{
		super(adapterListener, isDebug);
	}

	@Override
	public boolean setup(final Activity activity, ViewGroup parent)
	{
		// The configured values are used only when both are set; otherwise the target is a coin
		// flip and the version is Lite.
		if ( AdConfig.target != null && AdConfig.targetVersion != null )
		{
			target = AdConfig.target;
			targetVersion = AdConfig.targetVersion;
		}
		else
		{
			if ( random == null )
			{
				random = new Random();
			}

			target = random.nextBoolean() ? AdTarget.KeyChord : AdTarget.Fretter;
			targetVersion = TargetVersion.Lite;
		}

		// calculate what size to use
		int adType;

		int widthDP = (int) (parent.getWidth() / activity.getResources().getDisplayMetrics().density);
		int heightDP = (int) (parent.getHeight() / activity.getResources().getDisplayMetrics().density);

		// Fallback for spaces below 320x50 dp. Each tier below overwrites it, so a 500x60 dp
		// parent ends on the 468x60 tier and a 300x40 dp parent keeps this layout.
		adType = (target == AdTarget.KeyChord) ? R.layout.h : R.layout.d;

		if ( widthDP >= 320 && heightDP >= 50 )
		{
			adType = (target == AdTarget.KeyChord) ? R.layout.e : R.layout.a;
		}

		if ( widthDP >= 468 && heightDP >= 60 )
		{
			adType = (target == AdTarget.KeyChord) ? R.layout.f : R.layout.b;
		}

		if ( widthDP >= 728 && heightDP >= 90 )
		{
			adType = (target == AdTarget.KeyChord) ? R.layout.g : R.layout.c;
		}

		// The entry name is kept so that getAdSize, and with it the tracked link, can tell which
		// layout was shown.
		obnotixAdResourceName = activity.getResources().getResourceEntryName(adType);
		offlineBanner = new ObnotixAd(activity, adType);
		offlineBanner.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String targetName = null;

				switch ( target )
				{
				case Fretter:
					targetName = targetVersion == TargetVersion.Full ? "obnotix.android.chordfinder" : "obnotix.android.trial.chordfinder";
					break;
				case KeyChord:
					targetName = targetVersion == TargetVersion.Full ? "obnotix.android.keychord" : "obnotix.android.keychord_lite";
					break;
				}

				// tracking parameters for the link
				TrackingConstants.AppId appId = TrackingConstants.AppId.MiniPianoLite;
				TrackingConstants.AdSource adSource = TrackingConstants.AdSource.HouseAd;

				// The one-argument encode uses the platform default charset and turns spaces into
				// plus signs.
				String campaign = URLEncoder.encode("Mini Piano Lite House Ads");
				String adSize = getAdSize();

				ExternalLinks.openLink(activity, ExternalLinks.buildTrackedLink(targetName, appId.name(), adSource.name(), adSize, campaign));

				// Qualified with the outer class because inside the listener a plain onClick call
				// would resolve to the listener's own method.
				OfflineAdAdapter.this.onClick();
			}
		});

		return true;
	}

	@Override
	public void loadAd()
	{
		final RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// No request is made: the banner built in setup is reported as loaded right away.
		onLoaded(offlineBanner, adLayoutParams);
	}

	@Override
	public String getAdSize()
	{
		return String.valueOf(obnotixAdResourceName);
	}

	@Override
	public String getName()
	{
		return "Obnotix Ads";
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public boolean isAvailableOffline()
	{
		return true;
	}

	@Override
	public void destroy()
	{
	}
}
