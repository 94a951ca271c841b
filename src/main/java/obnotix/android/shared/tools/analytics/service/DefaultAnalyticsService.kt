/*
 * Collects tags in properties: configure adds app and debug, and setUserProperty adds name.key
 * entries. start counts a session and notes the time, stop records the session length as a gauge
 * in seconds, and log counts messages.
 */
package obnotix.android.shared.tools.analytics.service

import android.content.Context
import obnotix.android.shared.tools.analytics.buffer.Metric

/** Sends sessions and logs as metrics; they carry the configured user properties as tags. */
class DefaultAnalyticsService : AnalyticsService {
    private val properties = mutableMapOf<String, String>()
    /**
     * 0 means no session is running, so stop with no start, or a second stop, records nothing.
     */
    private var startedAt = 0L

    override suspend fun configure(context: Context, debugMode: Boolean) {
        properties["app"] = context.packageName
        properties["debug"] = debugMode.toString()
    }

    override fun setUserProperty(name: String, key: String, value: String) {
        properties["$name.$key"] = value
    }

    override fun start() {
        startedAt = System.currentTimeMillis()
        Metric.record(Metric.Type.IncrementCounter, "session", tags = properties.toMap())
    }

    override fun stop() {
        if (startedAt == 0L) return
        // Example: 90,500 ms since start gives 90.5.
        Metric.record(Metric.Type.Gauge, "session_seconds", (System.currentTimeMillis() - startedAt) / 1000.0, properties.toMap())
        startedAt = 0L
    }

    override fun log(level: String, message: String) {
        // level and message come last, so they replace any properties with those keys.
        Metric.record(Metric.Type.IncrementCounter, "log", tags = properties + mapOf("level" to level, "message" to message))
    }
}
