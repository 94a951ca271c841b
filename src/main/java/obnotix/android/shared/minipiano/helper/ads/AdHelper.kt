/*
 * Gives the flavour's ad entry points: load only writes a line through AnalyticsLogger, and
 * reviewTrigger hands back a new RatingsTracker rule on every call.
 */
package obnotix.android.shared.minipiano.helper.ads

import com.github.stkent.amplify.c.Rule
import obnotix.android.shared.minipiano.ratings.RatingsTracker
import obnotix.android.shared.tools.analytics.AnalyticsLogger

/** The flavour's ad set-up; no ad network is part of this build. */
class AdHelper {
    fun load() = AnalyticsLogger.log("Ads: no ad network in this build")

    fun reviewTrigger(): Rule = RatingsTracker()
}
