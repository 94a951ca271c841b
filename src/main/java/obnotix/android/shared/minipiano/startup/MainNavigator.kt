/*
 * Holds the activity class it is given and hands it back unchanged from targetClass.
 */
package obnotix.android.shared.minipiano.startup

import android.app.Activity

/** The screen the splash opens; each flavour binds its own. */
class MainNavigator(private val target: Class<out Activity>) {
    fun targetClass(): Class<out Activity> = target
}
