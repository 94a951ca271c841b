package obnotix.android.shared.minipiano.ratings

import com.github.stkent.amplify.c.FeedbackCollector

/** Where a user's positive feedback goes. */
class RatingsFeedback : FeedbackCollector
