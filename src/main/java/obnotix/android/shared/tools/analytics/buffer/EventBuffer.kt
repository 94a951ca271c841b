/*
 * Holds metric events in memory and sends them to a metrics client in batches. addEvent and
 * flushEvents share pendingEvents under the instance lock. start runs a loop that flushes every 30
 * seconds, and restart cancels that loop and runs one immediate flush. Nothing is sent until
 * setEnabled(true) is called and a client is available, so events keep piling up while either is
 * missing.
 */
package obnotix.android.shared.tools.analytics.buffer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import obnotix.android.shared.tools.analytics.AnalyticsLogger
import obnotix.android.shared.tools.analytics.buffer.event.MetricEvent

class EventBuffer(
    private val metricsSource: MetricsClientProvider
) {
    private var enabled = false
    private var flushJob: Job? = null
    private val pendingEvents = mutableListOf<MetricEvent>()
    private val flushInterval: Duration = 30.seconds

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    @Synchronized
    fun addEvent(event: MetricEvent) {
        pendingEvents.add(event)
    }

    fun restart() {
        try {
            flushJob?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Left null, so the periodic loop stays stopped until start is called again.
        flushJob = null
        CoroutineScope(Dispatchers.IO).launch {
            flushEvents()
        }
    }

    fun start() {
        if (flushJob != null) {
            restart()
        }
        flushJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                delay(flushInterval)
                flushEvents()
            }
        }
    }

    @Synchronized
    private fun flushEvents() {
        if (!enabled) return

        val client = metricsSource.getMetricsClient() ?: return
        // Events older than one day are dropped
        val cutoff = System.currentTimeMillis() - 24 * 60 * 60 * 1000
        val eventsToSend = pendingEvents.filter { it.timestamp >= cutoff }
        pendingEvents.clear()

        for (event in eventsToSend) {
            try {
                val tags = event.tags.toMutableMap()
                // Stores the event time in whole seconds, so 1,700,000,123 ms becomes 1700000.
                // This overwrites any existing timestamp tag.
                tags["timestamp"] = (event.timestamp / 1000).toString()

                val cleanedTags = tags.filterValues { it.isNotBlank() }

                // Only values are sanitized, so env=a:b,c becomes env:a_bc.
                val flatTags = cleanedTags.map { (key, value) ->
                    "$key:${value.replace(":", "_").replace(",", "")}"
                }.toTypedArray()

                when (event.type) {
                    Metric.Type.IncrementCounter -> {
                        client.incrementCounter(event.name, *flatTags)
                    }

                    Metric.Type.Gauge -> {
                        val value = event.value
                        if (value != null) {
                            client.gauge(event.name, value, *flatTags)
                        } else {
                           AnalyticsLogger.logWarning("Gauge value is null")
                        }
                    }

                    else -> {}
                }
            } catch (e: Exception) {
                // A failing event is logged and dropped, because the queue was already cleared.
                AnalyticsLogger.logError(e)
            }
        }
    }
}
