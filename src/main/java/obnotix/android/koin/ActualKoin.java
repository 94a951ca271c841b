/*
 * Adds two Koin module sets, the shared KeyChord modules and then the lite modules, to the global
 * Koin context whenever a ModuleLoader caller invokes loadModules.
 */
package obnotix.android.koin;

import org.koin.core.context.DefaultContextExtKt;

import obnotix.android.keychord_lite.KeyChordLiteModules;
import obnotix.android.shared.keychord.koin.KeyChordModules;
import obnotix.android.shared.minipiano.koin.ModuleLoader;

public final class ActualKoin implements ModuleLoader
{
	@SuppressWarnings("unchecked")
	@Override
	public final void loadModules()
	{
		// loadKoinModules adds to a running global context, so Koin must already be started before
		// this runs.
		org.koin.core.context.DefaultContextExtKt.loadKoinModules(KeyChordModules.modules());
		org.koin.core.context.DefaultContextExtKt.loadKoinModules(KeyChordLiteModules.modules());
	}
}
