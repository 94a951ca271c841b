/*
 * Holds the splash state as a flow that is fixed when the view model is built: Timed with the
 * given delay, 800 ms by default, and nothing here changes it.
 */
package obnotix.android.shared.minipiano.splash

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Decides how long the splash stays. */
class SplashViewModel(delayMillis: Long = DELAY_MILLIS) {
    val stateFlow: StateFlow<SplashState> = MutableStateFlow(SplashState.Timed(delayMillis))

    companion object {
        const val DELAY_MILLIS = 800L
    }
}
