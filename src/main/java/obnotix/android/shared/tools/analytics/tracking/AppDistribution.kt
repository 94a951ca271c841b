/*
 * Extended by AnalyticsSettings and, through it, implemented by InstallSource.
 */
package obnotix.android.shared.tools.analytics.tracking

interface AppDistribution {
    /** The store name when the app was distributed in China, else null. */
    fun appInChina(): String?
}
