package obnotix.android.shared.tools.analytics

import android.content.Context
import android.content.pm.ApplicationInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.tools.analytics.service.AnalyticsService
import obnotix.android.shared.tools.analytics.tracking.AppDistribution
import obnotix.android.shared.tools.analytics.backend.AnalyticsBackend

/**
 * Wires analytics and consent handling for the app.
 *
 * Call [initialize] once; any further call is a no-op.
 */
object AnalyticsInitializer: KoinComponent {

    /**
     * With SupervisorJob, a failure in one consent collector does not cancel the other.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var initialized = false

    @JvmStatic
    fun isDebuggable(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * Wires analytics + consent for the app.
     *
     * @param analyticsConsent emits whether the user has granted analytics consent.
     * @param userConsent      emits whether the user has granted consent for the analytics service.
     * @param distribution     supplies the optional "AppInChina" distribution value.
     * @param debugMode        passed on when configuring the analytics service.
     */
    @JvmStatic
    fun initialize(
        context         : Context,
        analyticsConsent: Flow<Boolean>,
        userConsent     : Flow<Boolean>,
        distribution    : AppDistribution,
        debugMode       : Boolean
    ) {
        // Second and later calls return here, so each flow is collected only once.
        if (initialized) return
        initialized = true

        val isDebuggable = isDebuggable(context)
        if (!isDebuggable) {
            // The service is injected only in non-debuggable builds, so debuggable builds never
            // set AnalyticsLogger.service.
            val service by inject<AnalyticsService>()
            scope.launch {
                // collectLatest cancels an unfinished configure step when a newer consent value
                // arrives.
                userConsent.collectLatest { isAgreed ->
                    if (isAgreed) {
                        service.configure(context, debugMode)
                        distribution.appInChina()?.let {
                            service.setUserProperty("DistributionPoint", "AppInChina", it)
                        }
                    }
                    // The service is configured before logging is enabled; revoking consent only
                    // disables logging.
                    AnalyticsLogger.enabled = isAgreed
                }
            }
            // This is assigned before the first consent value has necessarily been collected.
            AnalyticsLogger.service = service
        }

        // The consent flow is collected for every build type; the backend is only enabled for non-debuggable builds.
        val serviceBackend by inject<AnalyticsBackend>()
        serviceBackend.setEnabled(!isDebuggable)
        scope.launch {
            analyticsConsent.collectLatest { isAgreed ->
                Analytics.enabled = isAgreed
                serviceBackend.setConsent(isAgreed)
            }
        }

        // This starts at once, before either consent flow has emitted.
        Analytics.start(context)
    }
}
