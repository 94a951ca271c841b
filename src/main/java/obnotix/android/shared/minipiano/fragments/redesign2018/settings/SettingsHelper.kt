/*
 * Caches one boolean, the inverse of the flag stored under string key q, until refresh clears the
 * cache.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.content.Context
import android.preference.PreferenceManager
import obnotix.android.shared.minipiano.R

/** Cached reads of the audio settings; [refresh] drops the cache after the settings were edited. */
@Suppress("DEPRECATION")
object SettingsHelper {
    private var aaudioEnabled: Boolean? = null

    /** The stored flag selects OpenSL ES; AAudio otherwise (the preferences screen writes it). */
    @JvmStatic
    @Synchronized
    fun isAAudioEnabled(context: Context): Boolean {
        // A cached value skips the read; a missing key reads as false, so the result is then true.
        val enabled = aaudioEnabled ?: !PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(context.getString(R.string.q), false)
        aaudioEnabled = enabled
        return enabled
    }

    @JvmStatic
    @Synchronized
    fun refresh() {
        aaudioEnabled = null
    }
}
