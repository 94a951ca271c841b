package obnotix.android.shared.tools.analytics

/** Non-fatal crashes, reported like Log.e. */
object CrashReporter {
    fun e(throwable: Throwable) = AnalyticsLogger.logError(throwable)

    fun e(message: String, throwable: Throwable) = AnalyticsLogger.logError(message, throwable)
}
