/*
 * Forwards each sampler engine callback to analytics. Throwables, sampler errors, messages and
 * events go to AnalyticsLogger, while stats events go to AdStatsReporter instead. KeyChordApp
 * creates one instance and hands it to both of the classes that keep a sampler listener.
 */
package obnotix.android.shared.keychord;

import nativesampler.SamplerEngine;
import nativesampler.SamplerError;

import obnotix.android.shared.tools.analytics.AdStatsReporter;
import obnotix.android.shared.tools.analytics.AnalyticsLogger;

public final class AnalyticsSamplerListener implements SamplerEngine.SamplerListener {

    /**
     * Package-private, so only classes in this package can create one.
     */
    AnalyticsSamplerListener () {}

    @Override
    public final void onThrowable (Throwable throwable) {

        AnalyticsLogger.logThrowable(throwable);
    }

    @Override
    public final void onSamplerError (final SamplerError error) {

        AnalyticsLogger.logSamplerError(error);
    }

    @Override
    public final void onMessage (String message) {

        AnalyticsLogger.logMessage(message);
    }

    @Override
    public final void onEvent (String category, String action, String label) {

        AnalyticsLogger.logEvent(category, action, label);
    }

    @Override
    public final void onStatsEvent (String category, String action, String label) {

        AdStatsReporter.report(category, action, label);
    }
}
