package obnotix.android.shared.minipiano.ratings

import com.github.stkent.amplify.c.FeedbackCollector

/** Where a user's positive (or else critical) feedback goes. */
class RatingsFeedback(val positive: Boolean = true) : FeedbackCollector
