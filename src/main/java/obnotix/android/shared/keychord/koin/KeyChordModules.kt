/*
 * Gathers the app's Koin modules: the analytics module, plus singletons for the startup reporter
 * and for the event buffer, which is built on the AnalyticsTracker resolved from the graph.
 */
package obnotix.android.shared.keychord.koin

import org.koin.core.module.Module
import org.koin.dsl.module
import obnotix.android.shared.tools.analytics.buffer.AnalyticsTracker
import obnotix.android.shared.tools.analytics.buffer.EventBuffer
import obnotix.android.shared.tools.analytics.startup.StartupReporter

object KeyChordModules {
    @JvmStatic
    fun modules(): List<Module> = listOf(AnalyticsKoinModule, module {
        single { EventBuffer(get<AnalyticsTracker>()) }
        single { StartupReporter() }
    })
}
