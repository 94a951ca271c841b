/*
 * Builds an ImageView from the drawable and adds it, wrap-content and centred, to the activity's
 * content frame. Each call adds another view. The !! throws when findViewById returns null.
 */
package obnotix.android.shared.splash

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes

/** Shows the app icon in the middle of the splash activity. */
class SplashLauncher(private val activity: Activity) {
    fun show(@DrawableRes iconRes: Int) {
        val icon = ImageView(activity)
        icon.setImageResource(iconRes)
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(
            icon,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }
}
