/*
 * Adapts a FirebaseRemoteConfig to ConfigSource: fetchConfig fetches and activates values in the
 * background and reports the result through a callback, while the getters read the currently
 * active values and turn any exception into null.
 */
package obnotix.android.shared.tools.analytics

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class RemoteConfigSource(
    val remoteConfig: FirebaseRemoteConfig
) : ConfigSource {

    override fun fetchConfig(callback: (Boolean) -> Unit) {
        // Perform fetch on a background thread
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The callback runs on an IO thread, not the caller's, and any failure of the
                // fetch task reports false.
                val success = remoteConfig.fetchAndActivate().await()
                callback(success)
            } catch (e: Exception) {
                callback(false)
            }
        }
    }

    override fun getBoolean(key: String): Boolean? {
        return try {
            remoteConfig.getValue(key).asBoolean()
        } catch (e: Exception) {
            null
        }
    }

    override fun getLong(key: String): Long? {
        return try {
            remoteConfig.getValue(key).asLong()
        } catch (e: Exception) {
            null
        }
    }
}
