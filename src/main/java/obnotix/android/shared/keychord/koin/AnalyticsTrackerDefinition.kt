/*
 * Koin definition that builds the AnalyticsTracker, resolving its Context and AnalyticsConfig from
 * the scope by parameter type.
 */
package obnotix.android.shared.keychord.koin

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import obnotix.android.shared.tools.analytics.buffer.AnalyticsTracker

internal val AnalyticsTrackerDefinition = { scope: Scope, _: ParametersHolder ->
    AnalyticsTracker(
        context = scope.get(),
        config = scope.get()
    )
}
