/*
 * Every method builds a level and a message and goes through send. send always writes to logcat
 * under one tag, and also hands the message to service when enabled is set and a service is
 * present. The Throwable variants log the full stack trace text.
 */
package obnotix.android.shared.tools.analytics

import android.util.Log
import nativesampler.SamplerError
import obnotix.android.shared.tools.analytics.service.AnalyticsService

/** Logs to logcat, and to the analytics service while the user consents. */
object AnalyticsLogger {
    private const val TAG = "AnalyticsLogger"

    @JvmStatic
    var enabled = false

    /**
     * Null until assigned, and while it is null only logcat gets the messages.
     */
    @JvmStatic
    var service: AnalyticsService? = null

    @JvmStatic
    fun log(message: String) = send(Log.DEBUG, "debug", message)

    @JvmStatic
    fun logMessage(message: String) = send(Log.INFO, "info", message)

    @JvmStatic
    fun logWarning(message: String) = send(Log.WARN, "warning", message)

    @JvmStatic
    fun logEvent(category: String, action: String, label: String) = send(Log.INFO, "event", "$category/$action/$label")

    @JvmStatic
    fun logError(throwable: Throwable) = send(Log.ERROR, "error", Log.getStackTraceString(throwable))

    /**
     * The message, a newline, then the stack trace, all sent as one error entry.
     */
    @JvmStatic
    fun logError(message: String, throwable: Throwable) =
        send(Log.ERROR, "error", message + "\n" + Log.getStackTraceString(throwable))

    /**
     * logException and logThrowable both forward to logError(throwable).
     */
    @JvmStatic
    fun logException(throwable: Throwable) = logError(throwable)

    @JvmStatic
    fun logThrowable(throwable: Throwable) = logError(throwable)

    @JvmStatic
    fun logSamplerError(error: SamplerError) = send(Log.ERROR, "sampler", error.toString())

    private fun send(priority: Int, level: String, message: String) {
        Log.println(priority, TAG, message)
        if (enabled) service?.log(level, message)
    }
}
