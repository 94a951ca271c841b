/*
 * Maps each AdManager.AdEvent constant to its matching singleton AnalyticsEvent through a static
 * method on the nested Companion, whose shared instance is created once.
 */
package obnotix.android.minipiano.ads.ui.analytics;

import kotlin.NoWhenBranchMatchedException;

import obnotix.android.minipiano.ads.ui.AdManager;
import obnotix.android.shared.tools.analytics.buffer.events.AnalyticsEvent;

public final class AnalyticsEventMap {

    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is ignored; it only delegates to the private constructor.
         */
        public Companion(byte marker) {
            this();
        }

        public static AnalyticsEvent toAnalyticsEvent(AdManager.AdEvent event) {
            switch (event) {
                case Request:
                    return AnalyticsEvent.AdRequest.INSTANCE;
                case Receive:
                    return AnalyticsEvent.AdReceive.INSTANCE;
                case ReceiveFailed:
                    return AnalyticsEvent.AdReceiveFailed.INSTANCE;
                case Click:
                    return AnalyticsEvent.AdClick.INSTANCE;
                case SetupFailed:
                    return AnalyticsEvent.AdSetupFailed.INSTANCE;
                case Dislike:
                    return AnalyticsEvent.AdDislike.INSTANCE;
                // Any constant not listed reaches this branch and throws; a null event throws
                // NullPointerException at the switch itself.
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
