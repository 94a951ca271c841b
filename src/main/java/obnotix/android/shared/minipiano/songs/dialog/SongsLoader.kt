/*
 * load returns the kept list, or parses the resource once under the instance lock, so concurrent
 * first calls read it only once. read streams the JSON array with Gson's JsonReader, and each
 * JSONSong fills itself through readFields using NAME_READER.
 */
package obnotix.android.shared.minipiano.songs.dialog

import android.content.Context
import com.google.gson.stream.JsonReader
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.songs.dialog.json.JSONSong
import serialization.json.names.FieldNameReader

/** The bundled songs (raw resource `songs`, a JSON array of JSONSong records), read once and kept. */
class SongsLoader(private val context: Context) {
    private var songs: List<JSONSong>? = null

    @Synchronized
    fun load(): List<JSONSong> = songs ?: read().also { songs = it }

    private fun read(): List<JSONSong> =
        JsonReader(context.resources.openRawResource(R.raw.songs).reader()).use { reader ->
            val list = ArrayList<JSONSong>()
            reader.beginArray()
            while (reader.hasNext()) {
                list.add(JSONSong().apply { readFields(reader, NAME_READER) })
            }
            reader.endArray()
            list
        }

    companion object {
        /** JSONSong's field names by the indices its readFields uses. */
        private val NAMES = arrayOf("difficulty", null, null, null, "composer", null, null, "id")

        @JvmField
        val NAME_READER = FieldNameReader(*NAMES)
    }
}
