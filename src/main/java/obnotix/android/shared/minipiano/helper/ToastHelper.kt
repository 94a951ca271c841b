/*
 * Wrappers that Java can call statically: a short toast, and full-screen switching handed to the
 * Window extension.
 */
package obnotix.android.shared.minipiano.helper

import android.content.Context
import android.view.Window
import android.widget.Toast

object ToastHelper {
    @JvmStatic
    fun show(context: Context, text: CharSequence) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

    /** Lays the window out full screen or not; toasts stay in view above the system bars when not. */
    @JvmStatic
    fun configureWindow(window: Window, fullScreen: Boolean) = window.setFullScreen(fullScreen)
}
