package obnotix.android.shared.minipiano.startup

import android.content.Context
import obnotix.android.koin.ActualKoin
import obnotix.android.shared.minipiano.koin.miniPianoModule
import obnotix.android.shared.tools.analytics.module as analyticsModule
import obnotix.android.shared.visualpiano.implementations.startup.VisualPianoInitializer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/** One-time process start-up: Koin with the shared modules, then the flavour's; the piano defaults. */
object AppInitializer {
    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        if (GlobalContext.getOrNull() != null) return
        startKoin {
            androidContext(context.applicationContext)
            modules(analyticsModule, miniPianoModule)
        }
        ActualKoin().loadModules()
        GlobalContext.get().get<VisualPianoInitializer>().start()
    }
}
