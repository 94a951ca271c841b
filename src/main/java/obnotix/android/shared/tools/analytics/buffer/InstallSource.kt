package obnotix.android.shared.tools.analytics.buffer

class InstallSource(val store: String, private val inChina: Boolean = false) : AnalyticsSettings {
    override fun appInChina(): String? = store.takeIf { inChina }
}
