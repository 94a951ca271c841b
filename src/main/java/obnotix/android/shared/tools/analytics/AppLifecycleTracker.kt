/*
 * Records restart and exit as Lifecycle events through Analytics, so nothing is recorded unless
 * Analytics.enabled is set.
 */
package obnotix.android.shared.tools.analytics

object AppLifecycleTracker {
    @JvmStatic
    fun trackRestart() = Analytics.trackEvent("Lifecycle", "Restart", "")

    @JvmStatic
    fun trackExit(reason: String) = Analytics.trackEvent("Lifecycle", "Exit", reason)
}
