/*
 * Groups the rating rules: positive rules are the feedback collectors, negative rules are always
 * empty, and triggers joins the prompts and then the trackers into one list.
 */
package obnotix.android.shared.minipiano.ratings

import com.github.stkent.amplify.c.FeedbackCollector
import com.github.stkent.amplify.c.Rule

class RatingsConfig(
    private val ratingFeedbacks: List<RatingsFeedback>,
    private val ratingPrompts: List<RatingsPrompt>,
    private val ratingTrackers: List<RatingsTracker>,
) {
    fun positiveRules(): List<FeedbackCollector> = ratingFeedbacks

    fun negativeRules(): List<FeedbackCollector> = emptyList()

    fun triggers(): List<Rule> = ratingPrompts + ratingTrackers
}
