/*
 * Gives typed accessors over the default shared preferences, one key per setting. Every getter
 * rereads storage and every setter writes with apply, so nothing is cached here. Missing keys fall
 * back to these defaults: scrollbar layout, instrument and bank 1001, no transpose, 440 Hz, tempo
 * 120, zero hints and first run not reported. AppPreferences also reads TRANSPOSE and adds it to
 * its octave shift.
 */
package obnotix.android.shared.minipiano.preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** The piano screen's settings: layout, instrument pair, transpose, tuning, metronome, hints. */
@Suppress("DEPRECATION")
class PreferenceStore(context: Context) {

    companion object {
        const val LAYOUT = "piano_layout"
        const val INSTRUMENT = "piano_instrument"
        const val INSTRUMENT_BANK = "piano_instrument_bank"
        const val TRANSPOSE = "piano_transpose"
        const val TUNING = "piano_tuning"
        const val LOW_LATENCY = "piano_low_latency"
        const val PRACTICE_HINTS = "piano_practice_hints"
        const val METRONOME_TEMPO = "piano_metronome_tempo"
        const val FIRST_RUN_REPORTED = "piano_first_run_reported"

        /** Values of the layout setting; any other falls back to the scroll bar piano. */
        @JvmField
        val LAYOUTS = arrayOf("single", "scrollbar", "auto_multi", "dual", "songs")
        const val DEFAULT_INSTRUMENT = 1001
    }

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * A missing key or a stored null gives scrollbar; any other value is returned as stored, even
     * one outside LAYOUTS.
     */
    val pianoLayout: String get() = preferences.getString(LAYOUT, null) ?: "scrollbar"
    fun setPianoLayout(layout: String) = preferences.edit().putString(LAYOUT, layout).apply()

    val instrument: Int get() = preferences.getInt(INSTRUMENT, DEFAULT_INSTRUMENT)
    fun setInstrument(instrument: Int) = preferences.edit().putInt(INSTRUMENT, instrument).apply()

    val instrumentBank: Int get() = preferences.getInt(INSTRUMENT_BANK, DEFAULT_INSTRUMENT)
    fun setInstrumentBank(instrument: Int) = preferences.edit().putInt(INSTRUMENT_BANK, instrument).apply()

    /** Semitones, negative is down. */
    val transpose: Int get() = preferences.getInt(TRANSPOSE, 0)
    fun setTranspose(semitones: Int) = preferences.edit().putInt(TRANSPOSE, semitones).apply()

    /** The frequency of A4 in Hz. */
    val tuning: Int get() = preferences.getInt(TUNING, 440)
    fun setTuning(hertz: Int) = preferences.edit().putInt(TUNING, hertz).apply()

    val isLowLatency: Boolean get() = preferences.getBoolean(LOW_LATENCY, false)

    /**
     * Counts across launches; to increment it, read it with get and then write it with set.
     */
    var practiceHintCount: Int
        get() = preferences.getInt(PRACTICE_HINTS, 0)
        set(value) = preferences.edit().putInt(PRACTICE_HINTS, value).apply()

    var metronomeTempo: Int
        get() = preferences.getInt(METRONOME_TEMPO, 120)
        set(value) = preferences.edit().putInt(METRONOME_TEMPO, value).apply()

    val isFirstRunReported: Boolean get() = preferences.getBoolean(FIRST_RUN_REPORTED, false)
    /**
     * Sets a one-way flag: nothing here sets it back to false.
     */
    fun setFirstRunReported() = preferences.edit().putBoolean(FIRST_RUN_REPORTED, true).apply()
}
