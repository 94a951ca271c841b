/*
 * Registers the analytics bindings with Koin. Each request for AnalyticsBackend builds a new
 * DefaultAnalyticsBackend, while AnalyticsService always resolves to one shared
 * DefaultAnalyticsService.
 */
@file:JvmName("AnalyticsModule")

package obnotix.android.shared.tools.analytics

import org.koin.core.module.Module
import org.koin.dsl.module
import obnotix.android.shared.tools.analytics.backend.AnalyticsBackend
import obnotix.android.shared.tools.analytics.service.AnalyticsService
import obnotix.android.shared.tools.analytics.service.DefaultAnalyticsService

val module: Module = module {
    factory<AnalyticsBackend> { DefaultAnalyticsBackend() }
    single<AnalyticsService> { DefaultAnalyticsService() }
}
