/*
 * Application base that runs the parent setup, then starts analytics with settings and a config
 * resolved through Koin, and installs MultiDex when the base context is attached. The analytics
 * settings sit behind a synchronized lazy, but getValue is called at once, so the lookup still
 * happens during onCreate.
 */
package obnotix.android.minipiano;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.coroutines.flow.StateFlowKt;

import androidx.multidex.MultiDex;

import obnotix.android.shared.minipiano.MiniPianoApp;
import obnotix.android.shared.minipiano.config.MiniPianoConfig;
import obnotix.android.shared.tools.analytics.AnalyticsInitializer;
import obnotix.android.shared.tools.analytics.buffer.AnalyticsSettings;

public abstract class MiniPianoLiteSharedApplication extends MiniPianoApp {

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate()
	{
		// The parent setup runs before any Koin lookup below.
		super.onCreate();
		Lazy<AnalyticsSettings> analytics = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AnalyticsProvider(this, null, null));

		// The config is resolved eagerly, with no lazy wrapper, and only its debug flag is read.
		MiniPianoConfig config = new SettingsProvider(this, null, null).invoke();

		// The two calls differ only in the last argument, which mirrors config.isDebug().
		if (config.isDebug()) {
			AnalyticsInitializer.initialize(this, StateFlowKt.MutableStateFlow(true), StateFlowKt.MutableStateFlow(true), analytics.getValue(), true);
		} else {
			AnalyticsInitializer.initialize(this, StateFlowKt.MutableStateFlow(true), StateFlowKt.MutableStateFlow(true), analytics.getValue(), false);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install comes after super.attachBaseContext because it needs the attached base
		// context to find the secondary dex files.
		MultiDex.install(this);
	}
}
