/*
 * Starts Koin once per process with the application context and the analytics and piano modules,
 * then loads ActualKoin's modules. Later calls return at once.
 */
package obnotix.android.shared.minipiano.startup

import android.content.Context
import obnotix.android.koin.ActualKoin
import obnotix.android.shared.minipiano.koin.miniPianoModule
import obnotix.android.shared.tools.analytics.module as analyticsModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/** One-time process start-up: Koin with the shared modules, then the flavour's. */
object AppInitializer {
    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        // Synchronized together with this check, so a second call, even a concurrent one, loads no
        // modules.
        if (GlobalContext.getOrNull() != null) return
        startKoin {
            androidContext(context.applicationContext)
            modules(analyticsModule, miniPianoModule)
        }
        ActualKoin().loadModules()
    }
}
