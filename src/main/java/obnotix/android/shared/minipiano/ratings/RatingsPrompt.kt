package obnotix.android.shared.minipiano.ratings

import com.github.stkent.amplify.c.Rule

/** A rule for when the rating prompt may show. */
class RatingsPrompt : Rule
