/*
 * Base class for ad network adapters that turns SDK results into callbacks on one
 * AdAdapterListener. Subclasses implement setup, loading and lifecycle. They report outcomes
 * through the protected onFailToLoad, onLoaded, onClick, onSetupFailed and onPaidEvent helpers,
 * and each helper forwards to the listener with this adapter as the first argument. The listener
 * is fixed at construction and shared by every callback.
 */
package obnotix.android.minipiano.ads.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import obnotix.android.minipiano.ads.ui.exceptions.AdException;

/**
 * Common features of ad adapters
 */
public abstract class AdAdapter {
    protected AdAdapterListener listener;
    protected boolean isDebug;

    abstract public boolean setup(Activity activity, ViewGroup adViewGroup);
    abstract public void loadAd();
    abstract public void destroy();
    abstract public void pause();
    abstract public void resume();

    /**
     * Returns the name as string
     */
    abstract public String getName();

    /**
     * Returns ad size as string
     */
    abstract public String getAdSize();

    abstract public boolean isAvailableOffline();

    /**
     * Default is false; subclasses override it to report true.
     */
    public boolean isBlockingNewAd(){
        return false;
    }

    /**
     * A null listener is rejected here, so the null checks below only matter if a subclass later
     * sets the protected field to null.
     */
    public AdAdapter(AdAdapterListener listener, boolean isDebug) {
        if (listener == null) {
            throw new IllegalArgumentException("AdAdapterListener cannot be null");
        }
        this.listener = listener;
        this.isDebug = isDebug;
    }

    public void onFailToLoad(AdException error) {
        if (listener != null) {
            listener.onFailToLoad(this, error);
        }
    }

    public void onLoaded(View adView, RelativeLayout.LayoutParams adViewLayoutParams) {
        if (listener != null) {
            listener.onLoaded(this, adView, adViewLayoutParams);
        }
    }

    public void onClick(){
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public void onSetupFailed(AdException error){
        if (listener != null) {
            listener.onSetupFailed(this, error);
        }
    }

    public void onPaidEvent(long valueMicros, String currencyCode, String precision){
        if (listener != null) {
            listener.onPaidEvent(this, valueMicros, currencyCode, precision);
        }
    }
}
