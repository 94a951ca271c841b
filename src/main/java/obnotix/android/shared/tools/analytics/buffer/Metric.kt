/*
 * The single entry point for metrics: record wraps its arguments in a MetricEvent and hands it to
 * the EventBuffer bound in Koin.
 */
package obnotix.android.shared.tools.analytics.buffer

import org.koin.core.context.GlobalContext
import obnotix.android.shared.tools.analytics.buffer.event.MetricEvent

object Metric {
    enum class Type { IncrementCounter, Gauge }

    /** Adds a metric to the app's EventBuffer; nothing is kept before Koin has started. */
    fun record(type: Type, name: String, value: Double? = null, tags: Map<String, String> = emptyMap()) {
        // The event is also dropped when no EventBuffer is bound.
        GlobalContext.getOrNull()?.getOrNull<EventBuffer>()?.addEvent(MetricEvent(type, name, value, tags))
    }
}
