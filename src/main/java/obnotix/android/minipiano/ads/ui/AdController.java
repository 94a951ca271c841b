/*
 * Runs an ad slot inside a container. The constructor gets config, helper and an adapter list from
 * Koin, registers each adapter class with an AdManager bound to the activity and container, and
 * starts an AdTimer that calls loadAd once at the start and again after each interval. pause,
 * resume and destroy pass lifecycle events on to the timer and manager. destroy nulls both fields,
 * so later calls do nothing.
 */
package obnotix.android.minipiano.ads.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.koin.java.KoinJavaComponent;

import obnotix.android.minipiano.ads.ui.adapters.AdAdapter;
import obnotix.android.minipiano.ads.ui.adapters.AdAdapterCollection;
import obnotix.android.shared.minipiano.AppConfig;
import obnotix.android.shared.minipiano.helper.ads.AdHelper;
import obnotix.android.shared.tools.analytics.AdStatsReporter;

public final class AdController
{
	private ViewGroup container;
	private Context context;
	private boolean debuggable;
	private AdTimer timer;
	private FragmentActivity activity;
	private long refreshIntervalMillis;
	private AppConfig config;
	private AdHelper helper;
	private AdAdapterCollection adapterCollection;
	private AdManager adManager;

	@SuppressWarnings("unchecked")
	public AdController(Context context, ViewGroup container, FragmentActivity activity)
	{
		this.config = KoinJavaComponent.get(AppConfig.class);
		this.helper = KoinJavaComponent.get(AdHelper.class);
		this.adapterCollection = KoinJavaComponent.get(AdAdapterCollection.class);
		this.container = container;
		this.context = context;
		this.activity = activity;
		this.timer = new AdTimer();

		ApplicationInfo appInfo = context.getApplicationInfo();
		// True when the manifest marks the app debuggable; this flag goes with every adapter
		// registration.
		this.debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));

		AdStatsReporter.logProperty("Config", "Tablet", String.valueOf(config.isTablet));

		refreshIntervalMillis = 55000;

		// The helper provides the refresh interval in seconds
		refreshIntervalMillis = (helper.getAdRefreshSeconds()) * 1000L;

		// An exception from manager creation, adapter registration or timer start is printed and
		// swallowed. adManager may then be null, which the null checks below handle.
		try {
			this.adManager = new AdManager(this.activity, this.container);

			List<Class<? extends AdAdapter>> classes = this.adapterCollection.getAdapterClasses();

			// Adapters register in the collection's list order. A failing adapter is reported by
			// loadAdapter as false, and the loop goes on with the rest.
			for (Class<? extends AdAdapter> clazz : classes) {
				loadAdapter(clazz);
			}

			// AdTimer.start posts this runnable once right away, so the first ad loads now and
			// then once per interval.
			this.timer.start(new Runnable()
			{
				@SuppressWarnings("unused")
				@Override
				public final void run()
				{
					// The field is read at each tick, so a tick that arrives after destroy finds
					// null and does nothing.
					if (adManager != null)
					adManager.loadAd();
				}
			}, refreshIntervalMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private boolean loadAdapter(Class<? extends AdAdapter> clazz)
	{
		// Returns the manager's answer on whether the adapter was added; any exception is printed
		// and yields false.
		try {
			boolean loaded = adManager.addAdapter(clazz, debuggable);
			String name = clazz.getSimpleName();
			return loaded;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@SuppressWarnings("unused")
	public final void pause()
	{
		// The timer pauses before the ads do, so no refresh is posted while the ads are being
		// paused.
		if (timer != null)
		timer.pause();

		if (adManager != null)
		adManager.pauseAll();
	}

	@SuppressWarnings("unused")
	public final void resume()
	{
		// The current ad resumes first; the timer then goes on counting from where pause left it.
		if (adManager != null)
		adManager.resumeCurrent();

		if (timer != null)
		timer.resume();
	}

	@SuppressWarnings("unused")
	public final void destroy()
	{
		// stop shuts down the timer's executor, which cannot be restarted, so the reference is
		// dropped.
		if (timer != null) {
			timer.stop();
			timer = null;
		}

		if (adManager != null)
		adManager.destroyAll();
		adManager = null;
	}
}
