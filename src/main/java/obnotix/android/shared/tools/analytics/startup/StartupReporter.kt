/*
 * Counts one startup, tagged with the app and the piano model. A null firstRun is sent as the text
 * null.
 */
package obnotix.android.shared.tools.analytics.startup

import obnotix.android.shared.tools.analytics.buffer.Metric

class StartupReporter {
    fun report(app: String, firstRun: Boolean?, info: StartupInfo) {
        Metric.record(Metric.Type.IncrementCounter, "startup", tags = mapOf(
            "app" to app, "first_run" to firstRun.toString(), "brand" to info.brand, "model" to info.model,
            "year" to info.createdYear, "engineer" to info.engineer))
    }
}
