package obnotix.android.shared.tools.analytics.buffer

import obnotix.android.shared.tools.analytics.tracking.AppDistribution

/** The app's analytics settings: for now, where it was installed from. */
interface AnalyticsSettings : AppDistribution
