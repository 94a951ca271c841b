package obnotix.android.shared.tools.analytics.buffer

/** Where the metrics go: a StatsD host and UDP port. */
class AnalyticsConfig(val host: String, val port: Int)
