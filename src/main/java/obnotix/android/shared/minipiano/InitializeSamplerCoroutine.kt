/*
 * A suspend function object for a coroutine launcher: when invoked it configures the sampler and
 * then loads it, in that order, and ignores the scope it receives.
 */
package obnotix.android.shared.minipiano

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** The splash's sampler set-up, for a start that did not go through the splash. */
class InitializeSamplerCoroutine(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SplashScreenActivity.configureSampler(context)
        SplashScreenActivity.loadSampler(context)
    }
}
