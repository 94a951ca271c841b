/* Stand-in for the ratings-prompt library (not served; it would open an app store): the shared prompt takes the
   feedback collectors, rules and triggers it is given and keeps none; it never prompts or opens a store. */
package com.github.stkent.amplify.c;

import android.app.Application;

public final class a_2 {
    private static a_2 shared;

    public static synchronized a_2 a(Application application) {
        if (shared == null) {
            shared = new a_2();
        }
        return shared;
    }

    public a_2 a(FeedbackCollector... collectors) {
        return this;
    }

    public a_2 b(FeedbackCollector... collectors) {
        return this;
    }

    public a_2 c() {
        return this;
    }

    public a_2 a(b_2 event, Rule rule) {
        return this;
    }

    public a_2 b(b_2 event, Rule rule) {
        return this;
    }

    public a_2 a(Rule rule) {
        return this;
    }

    public a_2 b(Rule rule) {
        return this;
    }
}
