package obnotix.android.shared.minipiano.helper

import android.view.View
import android.view.Window
import android.view.WindowManager

/** Hides (or shows again) the status and navigation bars; they come back for a moment on a swipe. */
@Suppress("DEPRECATION")
fun Window.setFullScreen(enabled: Boolean) {
    val flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    if (enabled) {
        addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        decorView.systemUiVisibility = decorView.systemUiVisibility or flags
    } else {
        clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        decorView.systemUiVisibility = decorView.systemUiVisibility and flags.inv()
    }
}
