/*
 * Koin definition that builds the AnalyticsConfig from a fixed host and a build-dependent port,
 * which the analytics.host and analytics.port system properties can override.
 */
package obnotix.android.shared.keychord.koin

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import obnotix.android.shared.tools.analytics.AnalyticsInitializer
import obnotix.android.shared.tools.analytics.buffer.AnalyticsConfig

/**
 * Integer.getInteger falls back to the computed port when the property is absent or not a valid
 * integer.
 */
internal val AnalyticsConfigDefinition = { scope: Scope, _: ParametersHolder ->
    val context = scope.get<Context>()
    // Debuggable and "develop" builds report to a separate port
    val port = if (AnalyticsInitializer.isDebuggable(context) ||
        context.packageManager.getPackageInfo(context.packageName, 0).versionName == "develop"
    ) 11001 else 11000
    val host = "stats.example"

    AnalyticsConfig(System.getProperty("analytics.host", host), Integer.getInteger("analytics.port", port))
}
