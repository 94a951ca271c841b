/*
 * Wraps the default shared preferences. The display settings and the saved scroll are read from
 * storage on every call, while octave shift and mute are cached in fields, first in init and again
 * on each refreshSynthSettings call. After those settings change, callers must call
 * refreshSynthSettings, or the piano keeps the old shift and mute.
 */
package obnotix.android.shared.minipiano.preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The piano's display and sound preferences. The synth settings (octave shift, mute) are read on
 * every key, so they are kept here and reread by [refreshSynthSettings].
 */
@Suppress("DEPRECATION")
class AppPreferences(context: Context) {
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private var octaveShift = 0
    private var muted = false

    init {
        refreshSynthSettings()
    }

    fun isKeepScreenOn(): Boolean = prefs.getBoolean(KEEP_SCREEN_ON, false)

    fun isShowLabels(): Boolean = prefs.getBoolean(SHOW_LABELS, true)

    /** In semitones, added to each key's MIDI number: the octave shift and the piano settings' transpose. */
    fun getOctaveShift(): Int = octaveShift

    fun isMuted(): Boolean = muted

    fun getSavedScroll(): Float = prefs.getFloat(SAVED_SCROLL, 0f)

    fun setSavedScroll(scroll: Float) = prefs.edit().putFloat(SAVED_SCROLL, scroll).apply()

    fun refreshSynthSettings() {
        // Sums two keys: a stored 12 and a transpose of -2 give 10.
        octaveShift = prefs.getInt(OCTAVE_SHIFT, 0) + prefs.getInt(PreferenceStore.TRANSPOSE, 0)
        muted = prefs.getBoolean(MUTED, false)
    }

    companion object {
        const val KEEP_SCREEN_ON = "keep_screen_on"
        const val SHOW_LABELS = "show_labels"
        const val OCTAVE_SHIFT = "octave_shift"
        const val MUTED = "muted"
        const val SAVED_SCROLL = "saved_scroll"
    }
}
