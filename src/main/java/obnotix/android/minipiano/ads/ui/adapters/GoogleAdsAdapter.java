/*
 * Shows an AdMob banner through the AdAdapter contract. setup must run after the parent is laid
 * out: it converts the parent's pixel size to dp, picks the largest of three banner sizes that
 * fits, creates the AdView and installs a listener that forwards load, click and failure events to
 * the base class. loadAd then sends a request, and pause, resume and destroy pass the activity
 * lifecycle on to the view.
 */
package obnotix.android.minipiano.ads.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import obnotix.android.minipiano.ads.ui.AdConfig;

public class GoogleAdsAdapter extends AdAdapter
{
	/**
	 * Read once when the adapter is built, while setup checks AdConfig.admobId at call time, so
	 * the view gets the value that was present at construction.
	 */
	private final String admobID = AdConfig.admobId;

	private AdView admobView;
	private AdSize adSize;

	public GoogleAdsAdapter(AdAdapterListener listener, boolean isDebug)
	{
		super(listener, isDebug);
	}

	@Override
	public boolean setup(final Activity activity, ViewGroup parentView)
	{
		// we assume activity is not null, so no need to check it.
		if ( AdConfig.admobId == null )
		{
			return false;
		}

		// test if the available space can hold an ad size at all.
		// width and height are converted to dp.
		adSize = calculateAdSize(activity, (int) (parentView.getWidth() / activity.getResources().getDisplayMetrics().density),
				(int) (parentView.getHeight() / activity.getResources().getDisplayMetrics().density));

		// Null means no banner fits, and calculateAdSize has already reported the reason through
		// onSetupFailed.
		if ( adSize == null )
		{
			return false;
		}

		// initiate adview
		admobView = new AdView(activity);
		// AdMob needs both the size and the ad unit id set before the first loadAd call.
		admobView.setAdSize(adSize);
		admobView.setAdUnitId(admobID);

		// set listener to report error/success
		admobView.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				// The view reaches the base class only after a successful load, sized to its own
				// content and centred in the parent.
				RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				onLoaded(admobView, adLayoutParams);
			}

			@Override
			public void onAdLeftApplication()
			{
				super.onAdLeftApplication();
				// Leaving the app from the ad counts as a click.
				onClick();
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
				onFailToLoad(getErrorString(errorCode));
			}

			/**
			 * Gets an error string from a given error code for logging purposes.
			 */
			private String getErrorString(int errorCode)
			{
				// Codes 0 to 3 match AdRequest's error constants; any other code is passed through
				// as its number, so 7 becomes "7".
				switch ( errorCode )
				{
				case 0:
					return "ERROR_CODE_INTERNAL_ERROR";
				case 1:
					return "ERROR_CODE_INVALID_REQUEST";
				case 2:
					return "ERROR_CODE_NETWORK_ERROR";
				case 3:
					return "ERROR_CODE_NO_FILL";
				default:
					return String.valueOf(errorCode);
				}
			}
		});

		return true;
	}

	@Override
	public void loadAd()
	{
		// Covers a call made before a successful setup or after destroy.
		if ( admobView == null )
		{
			onFailToLoad("admobView == null");
		}
		else
		{
			AdRequest.Builder adBuilder = new AdRequest.Builder();

			// Test devices are added only when isDebug is set.
			if ( isDebug )
			{
				// test devices
				adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
				adBuilder.addTestDevice("9F5DB77D24713CC0B5D3722C0508A86B");
				adBuilder.addTestDevice("20B64A86DD840A21D21EF6B38112C829");
				adBuilder.addTestDevice("E5AE2AE241A59C13D1A6AAEF378EEB0C");
				adBuilder.addTestDevice("E154CD52D9F68446B37AE312CE8F9631");
				adBuilder.addTestDevice("7EA04875EFBA9903DBAF5C6F029A0030");
				adBuilder.addTestDevice("34F4D004F6B1780797028067B1E956D3");
				adBuilder.addTestDevice("8F254D3362CD797F21B2E219FECB8FB8");
				adBuilder.addTestDevice("97D5B2F1B53A7DD91117F6FA5CDF5F93");
				adBuilder.addTestDevice("36FBCEA93CA0523D98E71FFC1D5920E6");
				adBuilder.addTestDevice("4B0C24AF1EA5AC1A0BDC4B585F766466");
				adBuilder.addTestDevice("EE52C564651D9B28E63C4DEEF77B8182");
				adBuilder.addTestDevice("DF69C5306F21062C25A075A53503D18E");
			}

			AdRequest request = adBuilder.build();
			admobView.loadAd(request);
		}
	}

	@Override
	public String getAdSize()
	{
		return String.valueOf(adSize);
	}

	@Override
	public String getName()
	{
		return "Google Ads";
	}

	@Override
	public void pause()
	{
		if ( admobView != null )
		{
			admobView.pause();
		}
	}

	@Override
	public void resume()
	{
		if ( admobView != null )
		{
			admobView.resume();
		}
	}

	@Override
	public boolean isAvailableOffline()
	{
		return false;
	}

	@Override
	public void destroy()
	{
		if ( admobView != null )
		{
			admobView.destroy();
			// Clearing the reference makes a later loadAd report failure instead of using the
			// destroyed view.
			admobView = null;
		}
	}

	// picks the largest supported ad size that fits the given width and height in dp.
	private AdSize calculateAdSize(Context context, int widthDP, int heightDP)
	{
		AdSize adSize = null;

		// Sizes are tested smallest first and each match overwrites the last, so the largest
		// fitting one wins: a 1080x150 px parent at density 3.0 gives 360x50 dp, which fits BANNER
		// (320x50) but not FULL_BANNER (468x60); at 149 px high the truncating cast gives 49 dp,
		// and nothing fits.
		if ( widthDP >= AdSize.BANNER.getWidth() && heightDP >= AdSize.BANNER.getHeight() )
		{
			adSize = AdSize.BANNER;
		}

		if ( widthDP >= AdSize.FULL_BANNER.getWidth() && heightDP >= AdSize.FULL_BANNER.getHeight() )
		{
			adSize = AdSize.FULL_BANNER;
		}

		if ( widthDP >= AdSize.LEADERBOARD.getWidth() && heightDP >= AdSize.LEADERBOARD.getHeight() )
		{
			adSize = AdSize.LEADERBOARD;
		}

		if ( adSize != null )
		{
			adSize.toString();
		}
		else
		{
			// this means due to given width/height, we cannot find an admob ad size
			onSetupFailed("Config Error:unsupported given size restraints:" + widthDP + "dp x" + heightDP + "dp");
		}

		return adSize;
	}
}
