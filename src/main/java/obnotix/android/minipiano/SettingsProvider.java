/*
 * A zero-argument Kotlin function that looks up MiniPianoConfig in the Koin scope of the given
 * Android component each time it is invoked. The application calls invoke directly, once, to read
 * the debug flag.
 */
package obnotix.android.minipiano;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.config.MiniPianoConfig;

public final class SettingsProvider extends Lambda<MiniPianoConfig> implements Function0<MiniPianoConfig>
{
	private ComponentCallbacks callbacks;
	private Qualifier qualifier;
	private Function0 provider;

	public SettingsProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 provider)
	{
		// Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
		super(0);
		this.callbacks = callbacks;
		this.qualifier = qualifier;
		this.provider = provider;
	}

	@Override
	public final MiniPianoConfig invoke()
	{
		// With qualifier and provider both null, Koin returns the default unqualified
		// MiniPianoConfig definition, and a missing definition fails here.
		return (MiniPianoConfig) AndroidKoinScopeExtKt.getKoinScope(callbacks).get(Reflection.getOrCreateKotlinClass(MiniPianoConfig.class), qualifier, provider);
	}
}
