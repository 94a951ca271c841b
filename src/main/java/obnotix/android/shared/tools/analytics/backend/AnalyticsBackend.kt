/*
 * Two independent setters; each implementation decides how they combine, as
 * DefaultAnalyticsBackend does.
 */
package obnotix.android.shared.tools.analytics.backend

/** The switch for sending collected metrics: on only when enabled for the build and consented to. */
interface AnalyticsBackend {
    fun setEnabled(enabled: Boolean)

    fun setConsent(consent: Boolean)
}
