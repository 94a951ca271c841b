/*
 * Koin definition that builds a RatingsConfig from one default-constructed feedback, one prompt
 * and one tracker, taking nothing from the scope.
 */
package obnotix.android.shared.keychord.koin

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import obnotix.android.shared.minipiano.ratings.RatingsConfig
import obnotix.android.shared.minipiano.ratings.RatingsFeedback
import obnotix.android.shared.minipiano.ratings.RatingsPrompt
import obnotix.android.shared.minipiano.ratings.RatingsTracker

/**
 * This is registered as a factory, so each request creates new RatingsFeedback, RatingsPrompt and
 * RatingsTracker instances.
 */
internal val RatingsDefinition = { _: Scope, _: ParametersHolder ->
    RatingsConfig(
        ratingFeedbacks = listOf(
            RatingsFeedback()
        ),
        ratingPrompts = listOf(
            RatingsPrompt()
        ),
        ratingTrackers = listOf(
            RatingsTracker()
        )
    )
}
