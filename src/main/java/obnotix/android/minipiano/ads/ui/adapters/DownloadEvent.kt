/*
 * Models the stages of an app download as a sealed hierarchy, each case holding a display name and
 * its own size, progress or app-name data, and converts any case into the matching AnalyticsEvent.
 */
package obnotix.android.minipiano.ads.ui.adapters

import obnotix.android.shared.tools.analytics.buffer.events.AnalyticsEvent

sealed class DownloadEvent(val name: String) {
    /**
     * The when is exhaustive over the sealed cases, so a new subclass will not compile until it
     * gets a branch here; name is not passed on.
     */
    fun toAdEvent(): AnalyticsEvent {
        return when (this) {
            is Start -> AnalyticsEvent.StartAnalyticsEvent(totalSize, appName)
            is Downloaded -> AnalyticsEvent.DownloadedAnalyticsEvent(totalSize, appName)
            is FailedDownload -> AnalyticsEvent.FailedDownloadAnalyticsEvent(totalSize, downloadedPercent, appName)
            is Installed -> AnalyticsEvent.InstalledAnalyticsEvent(appName)
        }
    }

    data class Start(val totalSize: Long, val appName: String?) : DownloadEvent("Start Download")
    data class Downloaded(val totalSize: Long, val appName: String?): DownloadEvent("Downloaded")
    data class FailedDownload(
        val totalSize: Long,
        val downloadedPercent: Int,
        val appName: String?
    ) : DownloadEvent("Failed to Download")
    data class Installed(val appName: String?) : DownloadEvent("Installed")
}
