/*
 * Every public call goes through track, which records a counter only while enabled is true. Each
 * counter is tagged with the package name that start stores.
 */
package obnotix.android.shared.tools.analytics

import android.content.Context
import obnotix.android.shared.tools.analytics.buffer.Metric

/** App-usage tracking (sessions, screens, taps, events); recorded only while the user consents. */
object Analytics {
    @JvmStatic
    var enabled = false

    /**
     * Empty until start runs, so events recorded before that carry an empty app tag.
     */
    private var app = ""

    @JvmStatic
    fun start(context: Context) {
        app = context.packageName
    }

    @JvmStatic
    fun startSession() = track("session_start")

    @JvmStatic
    fun trackEvent(name: String) = track("event", "name" to name)

    @JvmStatic
    fun trackEvent(category: String, action: String, label: String) =
        track("event", "category" to category, "action" to action, "label" to label)

    @JvmStatic
    fun trackUsage(category: String, action: String, label: String) =
        track("usage", "category" to category, "action" to action, "label" to label)

    @JvmStatic
    fun trackTap(name: String) = track("tap", "name" to name)

    private fun track(metric: String, vararg tags: Pair<String, String>) {
        // Caller tags come after app, so a caller tag named app replaces it. Example:
        // trackTap("play") records the counter tap with app and name=play.
        if (enabled) Metric.record(Metric.Type.IncrementCounter, metric, tags = mapOf("app" to app, *tags))
    }
}
