package obnotix.android.minipiano.ads.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import obnotix.android.minipiano.ads.ui.exceptions.AdException;

/**
 * Every callback receives the adapter that raised it. AdAdapter forwards neither onDislikeAd nor
 * onDownloadEvent, so those must be called on the listener directly.
 */
public interface AdAdapterListener {

    /** Called when no ad is loaded or ad is failed to load. */
    void onFailToLoad(AdAdapter adAdapter, AdException error);

    /** Called when the ad successfully loads */
    void onLoaded(AdAdapter adAdapter, View adView, RelativeLayout.LayoutParams adViewLayoutParams);

    /** Called when the user clicks the ad */
    void onClick(AdAdapter adAdapter);

    /** Called when the user dislikes the ad. */
    void onDislikeAd(AdAdapter adAdapter);

    /** Called when an error happens while setting up the ad adapter. */
    void onSetupFailed(AdAdapter adAdapter, AdException error);

    /** Called on a download event */
    void onDownloadEvent(AdAdapter adAdapter, DownloadEvent event);

    /** Called when a paid event is available. */
    void onPaidEvent(AdAdapter adAdapter,
                     long valueMicros, String currencyCode, String precision);

}
