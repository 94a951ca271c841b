/* Stand-in for the ratings-prompt library (not served): the rule "never again after this event". */
package com.github.stkent.amplify.c.c;

import com.github.stkent.amplify.c.Rule;

public final class b_2 implements Rule {
}
