package obnotix.android.shared.tools.analytics.startup

/** The sampler's piano model the app started with. */
class StartupInfo(val brand: String, val model: String, val createdYear: String, val engineer: String)
