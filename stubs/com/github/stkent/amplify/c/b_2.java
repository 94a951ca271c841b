/* Stand-in for the ratings-prompt library (not served): what the user did with the prompt. */
package com.github.stkent.amplify.c;

public enum b_2 {
    USER_GAVE_POSITIVE_FEEDBACK, USER_GAVE_CRITICAL_FEEDBACK, USER_DECLINED_POSITIVE_FEEDBACK, USER_DECLINED_CRITICAL_FEEDBACK
}
