package obnotix.android.shared.tools.analytics.buffer

class InstallSource(val store: String) : AnalyticsSettings {
    override fun appInChina(): String? = null
}
