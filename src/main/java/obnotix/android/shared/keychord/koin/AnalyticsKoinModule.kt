/*
 * Koin module that registers the feature, MiniPiano, ratings, dialog and analytics definitions.
 * Entries declared with single are built once and then shared, while factory entries build a new
 * instance on each request. AnalyticsTracker resolves its AnalyticsConfig from this same graph, so
 * both must stay registered.
 */
package obnotix.android.shared.keychord.koin

import org.koin.dsl.module
import obnotix.android.shared.minipiano.config.MiniPianoConfig
import obnotix.android.shared.minipiano.features.FeatureConfig
import obnotix.android.shared.minipiano.ratings.RatingsConfig
import obnotix.android.shared.minipiano.ratings.RatingsDialog
import obnotix.android.shared.tools.analytics.buffer.AnalyticsConfig
import obnotix.android.shared.tools.analytics.buffer.AnalyticsSettings
import obnotix.android.shared.tools.analytics.buffer.AnalyticsTracker

internal val AnalyticsKoinModule = module {
    // Feature config
    single<FeatureConfig>(definition = featureConfigDefinition)

    // Minipiano config
    single<MiniPianoConfig>(definition = miniPianoConfigDefinition)

    // Ratings tracker/feedback/prompts
    factory<RatingsConfig>(definition = RatingsDefinition)

    // Dialogs
    factory<RatingsDialog>(definition = ratingsDialogDefinition)

    // Analytics
    single<AnalyticsConfig>(definition = AnalyticsConfigDefinition)
    single<AnalyticsTracker>(definition = AnalyticsTrackerDefinition)
    // GooglePlayStoreDefinition returns an InstallSource, which is bound here under the
    // AnalyticsSettings type.
    single<AnalyticsSettings>(definition = GooglePlayStoreDefinition)
}
