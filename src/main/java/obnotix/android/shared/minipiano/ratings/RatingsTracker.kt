package obnotix.android.shared.minipiano.ratings

import com.github.stkent.amplify.c.Rule

/** A tracked app event that can trigger the rating prompt. */
class RatingsTracker : Rule
