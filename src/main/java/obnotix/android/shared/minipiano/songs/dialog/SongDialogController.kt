/*
 * prepare goes through SongsLoader's kept list and stores a copy sorted by difficulty. songs stays
 * empty until prepare runs, which is why SongsFragment checks for empty.
 */
package obnotix.android.shared.minipiano.songs.dialog

import obnotix.android.shared.minipiano.songs.dialog.json.JSONSong

/** The song picker's list, made ready ahead of time: the bundled songs, easiest first. */
class SongDialogController(private val songsLoader: SongsLoader) {
    var songs: List<JSONSong> = emptyList()
        private set

    fun prepare() {
        songs = songsLoader.load().sortedBy { it.difficulty }
    }
}
