/*
 * Application base class that stops Koin in onTerminate before the platform's own shutdown work
 * runs.
 */
package obnotix.android.shared

import android.app.Application
import org.koin.core.context.stopKoin

/** Base of the apps: the Koin that start-up began ends with the process. */
open class ObnotixApp : Application() {
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
