/*
 * configure is a suspend function and must run in a coroutine. start, stop, setUserProperty and
 * log are plain calls.
 */
package obnotix.android.shared.tools.analytics.service

import android.content.Context

/** App-usage analytics: sessions while the app is in front, and logs, tagged with user properties. */
interface AnalyticsService {
    suspend fun configure(context: Context, debugMode: Boolean)

    fun setUserProperty(name: String, key: String, value: String)

    fun start()

    fun stop()

    fun log(level: String, message: String)
}
