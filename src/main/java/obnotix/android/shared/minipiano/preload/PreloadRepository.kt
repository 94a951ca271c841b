/*
 * Runs SongsLoader.load on the IO dispatcher, so the one parse of the songs resource stays off the
 * caller's thread; later loads return the kept list.
 */
package obnotix.android.shared.minipiano.preload

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obnotix.android.shared.minipiano.songs.dialog.SongsLoader

/** Warms the caches the first screens read: the bundled songs. */
class PreloadRepository(private val songsLoader: SongsLoader) {
    suspend fun preload() {
        withContext(Dispatchers.IO) { songsLoader.load() }
    }
}
