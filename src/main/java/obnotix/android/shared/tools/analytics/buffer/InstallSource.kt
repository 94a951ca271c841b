/*
 * appInChina always returns null, so no China store is reported.
 */
package obnotix.android.shared.tools.analytics.buffer

class InstallSource(store: String) : AnalyticsSettings {
    override fun appInChina(): String? = null
}
