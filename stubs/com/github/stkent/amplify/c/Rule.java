/* Stand-in for the ratings-prompt library (not served): a rule or trigger for showing the prompt; neither kept nor evaluated. */
package com.github.stkent.amplify.c;

public interface Rule {
}
