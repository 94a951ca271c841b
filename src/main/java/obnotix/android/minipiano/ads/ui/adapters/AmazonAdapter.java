package obnotix.android.minipiano.ads.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;

import obnotix.android.minipiano.ads.ui.AdConfig;

/**
 * Banner adapter for the Amazon ads SDK. setup must succeed before loadAd, because loadAd uses the
 * view created there.
 */
public class AmazonAdapter extends AdAdapter
{
	private AdLayout amazonAdsView;
	private AdSize adSize;

	public AmazonAdapter(AdAdapterListener adapterListener, boolean isDebug)
	{
		super(adapterListener, isDebug);
	}

	@Override
	public boolean setup(final Activity activity, ViewGroup adParent)
	{
		// we assume activity is not null, so no need to check it.
		if ( AdConfig.amazonAppKey == null )
		{
			return false;
		}

		// test if the available space can hold an ad size at all.
		// width and height are converted to dp.
		adSize = calculateAdSize(activity, (int) (adParent.getWidth() / activity.getResources().getDisplayMetrics().density),
				(int) (adParent.getHeight() / activity.getResources().getDisplayMetrics().density));

		// Null means no size fit. calculateAdSize has already reported this through onSetupFailed,
		// so setup just declines.
		if ( adSize == null )
		{
			return false;
		}

		// note that ceil is used in width and height because the layout params are in pixels rather than dp.
		int widthpx = (int) Math.ceil(adSize.getWidth() * activity.getResources().getDisplayMetrics().density);
		// Example: a 320x50 size at density 1.33 gives 425.6 x 66.5 px, which rounds up to 426 x
		// 67. The layout is therefore never smaller than the creative.
		int heightpx = (int) Math.ceil(adSize.getHeight() * activity.getResources().getDisplayMetrics().density);

		// initiate adlayout
		AdRegistration.setAppKey(AdConfig.amazonAppKey);
		amazonAdsView = new AdLayout(activity, adSize);

		// build ad layout parameters
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthpx, heightpx);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		amazonAdsView.setLayoutParams(params);

		// report all activities
		AdRegistration.enableLogging(isDebug);
		AdRegistration.enableTesting(isDebug);

		// set listener to report error/success
		amazonAdsView.setListener(new AdListener()
		{
			@Override
			public void onAdLoaded(Ad ad, AdProperties adProperties)
			{
				// The ad is handed over with the exact pixel params built above, centered in the
				// parent.
				onLoaded(amazonAdsView, params);
			}

			@Override
			public void onAdFailedToLoad(Ad ad, AdError adError)
			{
				onFailToLoad(adError.getCode().name());
			}

			@Override
			public void onAdExpanded(Ad ad)
			{
				// Expansion counts as a click. Collapse and dismiss are ignored.
				onClick();
			}

			@Override
			public void onAdCollapsed(Ad ad)
			{
			}

			@Override
			public void onAdDismissed(Ad ad)
			{
			}
		});

		return true;
	}

	@Override
	public void loadAd()
	{
		// Requires a successful setup: amazonAdsView is null before setup and after destroy.
		amazonAdsView.loadAd(new AdTargetingOptions());
	}

	@Override
	public String getAdSize()
	{
		return String.valueOf(adSize);
	}

	@Override
	public String getName()
	{
		return "Amazon";
	}

	@Override
	public boolean isAvailableOffline()
	{
		return false;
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
	public void destroy()
	{
		// Nulling the field lets destroy run again, or before setup, without touching a destroyed
		// view.
		if ( amazonAdsView != null )
		{
			amazonAdsView.destroy();
			amazonAdsView = null;
		}
	}

	// picks the largest supported ad size that fits the given width and height in dp.
	private AdSize calculateAdSize(Context context, int widthDP, int heightDP)
	{
		AdSize adSize = null;

		// Sizes are checked smallest to largest and each match overwrites the last, so the last
		// size that fits wins. Example: 700x100 dp yields 600x90.
		if ( widthDP >= AdSize.SIZE_300x50.getWidth() && heightDP >= AdSize.SIZE_300x50.getHeight() )
		{
			adSize = AdSize.SIZE_300x50;
		}

		if ( widthDP >= AdSize.SIZE_320x50.getWidth() && heightDP >= AdSize.SIZE_320x50.getHeight() )
		{
			adSize = AdSize.SIZE_320x50;
		}

		if ( widthDP >= AdSize.SIZE_600x90.getWidth() && heightDP >= AdSize.SIZE_600x90.getHeight() )
		{
			adSize = AdSize.SIZE_600x90;
		}

		// If the manufacturer string contains "amazon" in any case, 728x90 is skipped. An 800x100
		// dp space then gets 600x90.
		if ( !Build.MANUFACTURER.toLowerCase().contains("amazon") )
		{
			if ( widthDP >= AdSize.SIZE_728x90.getWidth() && heightDP >= AdSize.SIZE_728x90.getHeight() )
			{
				adSize = AdSize.SIZE_728x90;
			}
		}

		// Checked last, so any space at least 1024x50 dp gets 1024x50, even if 728x90 also fits.
		if ( widthDP >= AdSize.SIZE_1024x50.getWidth() && heightDP >= AdSize.SIZE_1024x50.getHeight() )
		{
			adSize = AdSize.SIZE_1024x50;
		}

		if ( adSize != null )
		{
			adSize.toString();
		}
		else
		{
			// this means due to given width/height, we cannot find an ad size
			onSetupFailed("Config Error:unsupported given size restraints:" + widthDP + "dp x" + heightDP + "dp");
		}

		return adSize;
	}
}
