/* Stand-in for the ratings-prompt library (not served): where positive or critical feedback would be sent. */
package com.github.stkent.amplify.c;

public interface FeedbackCollector {
}
