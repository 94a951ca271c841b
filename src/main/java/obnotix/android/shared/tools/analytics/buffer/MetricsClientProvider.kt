/*
 * Implemented by AnalyticsTracker, which builds its client lazily.
 */
package obnotix.android.shared.tools.analytics.buffer

import com.timgroup.statsd.StatsDClient

interface MetricsClientProvider {
    /** The StatsD client, or null while none can be made. */
    fun getMetricsClient(): StatsDClient?
}
