/*
 * Records counters directly through Metric, with no consent check in this object. report puts
 * every call under the metric stats with category, action and label tags, and logEvent and
 * trackEvent forward to it.
 */
package obnotix.android.shared.tools.analytics

import obnotix.android.shared.tools.analytics.buffer.Metric

/** Usage statistics (sampler reports, dictionary use) counted as metrics. */
object AdStatsReporter {
    @JvmStatic
    fun report(category: String, action: String, label: String) =
        Metric.record(Metric.Type.IncrementCounter, "stats", tags = mapOf("category" to category, "action" to action, "label" to label))

    /**
     * name becomes the metric name, and a null label is sent as an empty string.
     */
    @JvmStatic
    fun reportEvent(name: String, label: String?) =
        Metric.record(Metric.Type.IncrementCounter, name, tags = mapOf("label" to (label ?: "")))

    @JvmStatic
    fun logEvent(category: String, action: String, label: String) = report(category, action, label)

    @JvmStatic
    fun trackEvent(category: String, action: String, label: String) = report(category, action, label)
}
