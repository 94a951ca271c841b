/*
 * getMetricsClient builds the StatsD client on first use from the config, prefixed with the
 * package name, and caches it. trackDevice records a counter for a connected device through
 * Metric.
 */
package obnotix.android.shared.tools.analytics.buffer

import android.content.Context
import com.timgroup.statsd.NonBlockingStatsDClientBuilder
import com.timgroup.statsd.StatsDClient
import obnotix.android.shared.tools.analytics.AnalyticsLogger

/** Owns the StatsD client for the configured host and port, and tracks the app's device events. */
class AnalyticsTracker(private val context: Context, private val config: AnalyticsConfig) : MetricsClientProvider {
    enum class ConnectionType { LegacyUsb, Bluetooth, Usb }

    private var client: StatsDClient? = null

    @Synchronized
    override fun getMetricsClient(): StatsDClient? {
        // Together with @Synchronized, this check means concurrent first calls build only one
        // client.
        if (client == null) {
            try {
                client = NonBlockingStatsDClientBuilder()
                    .prefix(context.packageName)
                    .hostname(config.host)
                    .port(config.port)
                    .enableAggregation(false)
                    .enableTelemetry(false)
                    .originDetectionEnabled(false)
                    .build()
            } catch (e: Exception) {
                // On failure client stays null, so callers get null and the next call tries again.
                AnalyticsLogger.logError(e)
            }
        }
        return client
    }

    fun trackDevice(productId: String?, vendorId: String?, name: String, type: ConnectionType) {
        // Null product or vendor ids are tagged as empty strings, and type is tagged by its enum
        // name.
        Metric.record(Metric.Type.IncrementCounter, "midi_device", tags = mapOf(
            "product" to (productId ?: ""), "vendor" to (vendorId ?: ""), "name" to name, "type" to type.name))
    }
}
