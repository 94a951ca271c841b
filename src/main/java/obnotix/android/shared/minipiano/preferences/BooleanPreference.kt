/*
 * Serves as a property delegate. Each read goes to SharedPreferences and uses the default when the
 * key is missing. Each write goes through apply, which updates memory at once and disk later.
 * Nothing is cached here, and thisRef and property are ignored.
 */
package obnotix.android.shared.minipiano.preferences

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A boolean property kept in SharedPreferences under [key]. */
class BooleanPreference(
    private val preferences: SharedPreferences,
    private val key: String,
    private val default: Boolean,
) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) = preferences.getBoolean(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) =
        preferences.edit().putBoolean(key, value).apply()
}
