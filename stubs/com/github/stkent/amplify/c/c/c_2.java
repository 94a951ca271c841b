/* Stand-in for the ratings-prompt library (not served): the rule "not again before a cool-down after this event". */
package com.github.stkent.amplify.c.c;

import android.content.Context;

import com.github.stkent.amplify.c.Rule;

public final class c_2 implements Rule {
    public c_2(Context context) {
    }
}
