/*
 * A zero-argument Kotlin function that looks up AnalyticsSettings in the Koin scope of the given
 * Android component each time it is invoked. It holds no cache of its own, so the application's
 * onCreate wraps it in a lazy delegate to get a single lookup.
 */
package obnotix.android.minipiano;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.tools.analytics.buffer.AnalyticsSettings;

public final class AnalyticsProvider extends Lambda<AnalyticsSettings> implements Function0<AnalyticsSettings>
{
	private ComponentCallbacks callbacks;
	private Qualifier qualifier;
	private Function0 provider;

	public AnalyticsProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 provider)
	{
		// Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
		super(0);
		this.callbacks = callbacks;
		this.qualifier = qualifier;
		this.provider = provider;
	}

	@Override
	public final AnalyticsSettings invoke()
	{
		// qualifier and provider pass through unchanged; with both null, as the application passes
		// them, Koin resolves the default unqualified definition with no parameters, and a missing
		// definition fails here.
		return (AnalyticsSettings) AndroidKoinScopeExtKt.getKoinScope(callbacks).get(Reflection.getOrCreateKotlinClass(AnalyticsSettings.class), qualifier, provider);
	}
}
