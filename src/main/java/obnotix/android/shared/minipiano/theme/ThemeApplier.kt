/*
 * Sets PianoTheme on the given activity. Views inflated before the call keep the theme they were
 * created with.
 */
package obnotix.android.shared.minipiano.theme

import android.app.Activity
import obnotix.android.shared.minipiano.R

/** The full-screen piano theme, set before an activity inflates its layout. */
object ThemeApplier {
    fun apply(activity: Activity) {
        activity.setTheme(R.style.PianoTheme)
    }
}
