package obnotix.android.shared.minipiano.helper

import android.view.View
import android.view.Window
import android.view.WindowManager

/** Hides (or shows again) the status and navigation bars of this window. */
@Suppress("DEPRECATION")
fun Window.setFullScreen(enabled: Boolean) {
    val immersive = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    if (enabled) {
        addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        decorView.systemUiVisibility = decorView.systemUiVisibility or immersive
    } else {
        clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        decorView.systemUiVisibility = decorView.systemUiVisibility and immersive.inv()
    }
}
