/* Stand-in for the ratings-prompt library (not served; it would open an app store): the shared prompt keeps the
   feedback collectors, event rules, environment rules and triggers it is given; it never prompts or opens a store. */
package com.github.stkent.amplify.c;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class a_2 {
    private static a_2 shared;

    public final List<FeedbackCollector> positiveCollectors = new ArrayList<>();
    public final List<FeedbackCollector> criticalCollectors = new ArrayList<>();
    public final Map<b_2, Rule> eventCountRules = new EnumMap<>(b_2.class);
    public final Map<b_2, Rule> lastEventRules = new EnumMap<>(b_2.class);
    public final List<Rule> environmentRules = new ArrayList<>();
    public final List<Rule> triggers = new ArrayList<>();
    public boolean defaultRules;

    public static synchronized a_2 a(Application application) {
        if (shared == null) {
            shared = new a_2();
        }
        return shared;
    }

    public a_2 a(FeedbackCollector... collectors) {
        positiveCollectors.addAll(Arrays.asList(collectors));
        return this;
    }

    public a_2 b(FeedbackCollector... collectors) {
        criticalCollectors.addAll(Arrays.asList(collectors));
        return this;
    }

    public a_2 c() {
        defaultRules = true;
        return this;
    }

    public a_2 a(b_2 event, Rule rule) {
        eventCountRules.put(event, rule);
        return this;
    }

    public a_2 b(b_2 event, Rule rule) {
        lastEventRules.put(event, rule);
        return this;
    }

    public a_2 a(Rule rule) {
        environmentRules.add(rule);
        return this;
    }

    public a_2 b(Rule rule) {
        triggers.add(rule);
        return this;
    }
}
