package obnotix.android.shared.minipiano.splash

/** What the splash screen does next. */
sealed class SplashState {
    /** Stay for [delayMillis], then hand over. */
    data class Timed(val delayMillis: Long) : SplashState()
}
