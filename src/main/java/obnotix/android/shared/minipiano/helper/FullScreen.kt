/*
 * Window extension that switches FLAG_FULLSCREEN and the immersive system UI bits together,
 * touching each one only when its value differs.
 */
package obnotix.android.shared.minipiano.helper

import android.view.View
import android.view.Window
import android.view.WindowManager

/** Hides (or shows again) the status and navigation bars of this window. */
@Suppress("DEPRECATION")
fun Window.setFullScreen(enabled: Boolean) {
    // With the sticky flag, bars swiped into view hide again by themselves.
    val immersive = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    // Only real changes are applied: each one lays the window out again, and the piano screen
    // calls this after every layout.
    val fullScreen = attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
    if (enabled && !fullScreen) addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    if (!enabled && fullScreen) clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    // Clearing removes only these three bits; other visibility flags stay as they are.
    val visibility = if (enabled) decorView.systemUiVisibility or immersive
        else decorView.systemUiVisibility and immersive.inv()
    if (visibility != decorView.systemUiVisibility) decorView.systemUiVisibility = visibility
}
