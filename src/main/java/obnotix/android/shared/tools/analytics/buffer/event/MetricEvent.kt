/*
 * Unless it is passed in, timestamp is read when the event is built, which is when Metric.record
 * runs.
 */
package obnotix.android.shared.tools.analytics.buffer.event

import obnotix.android.shared.tools.analytics.buffer.Metric

class MetricEvent(
    val type: Metric.Type,
    val name: String,
    val value: Double? = null,
    val tags: Map<String, String> = emptyMap(),
    val timestamp: Long = System.currentTimeMillis(),
)
