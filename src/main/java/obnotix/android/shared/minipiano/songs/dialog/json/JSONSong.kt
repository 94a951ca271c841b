/*
 * Converts a song record with an id, a composer and a difficulty to and from a Gson JSON stream,
 * naming each field by an index instead of a literal key. FieldNameWriter and FieldNameReader turn
 * the indices 7, 4 and 0 into names and back, for id, composer and difficulty. Both selectors must
 * map these indices the same way for a written song to read back into the same fields.
 */
package obnotix.android.shared.minipiano.songs.dialog.json

import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import serialization.json.names.FieldNameReader
import serialization.json.names.FieldNameWriter
import java.io.IOException

data class JSONSong(
    var id: String? = null,
    var composer: String? = null,
    var difficulty: Int = 0
) {
    // writing; each field name is written by its index
    @Throws(IOException::class)
    fun writeFields(writer: JsonWriter,
                    selector: FieldNameWriter) {
        writer.beginObject();                                         // start object
        selector.writeName(writer, 7);          writer.value(id);
        selector.writeName(writer, 4);          writer.value(composer);
        selector.writeName(writer, 0);          writer.value(difficulty)
        writer.endObject();                                           // end object
    }

    // reading; unknown fields are skipped, a null difficulty keeps its value
    @Throws(IOException::class)
    fun readFields(reader: JsonReader, selector: FieldNameReader) {
        reader.beginObject() // start object
        while (reader.hasNext()) {
            val index = selector.readIndex(reader)
            // Checking for null first lets a JSON null be consumed with nextNull, because nextInt
            // and nextString would throw on it.
            val valid = reader.peek() != JsonToken.NULL

            when (index) {
                0 ->    if (valid)
                            try {
                                // nextInt also accepts a numeric string such as "5". A value like
                                // 5.5 or "abc" raises NumberFormatException, which is rethrown as
                                // JsonSyntaxException so callers see a single parse error type.
                                difficulty = reader.nextInt()
                            } catch (e: NumberFormatException) {
                                throw JsonSyntaxException(e)
                            }
                        else reader.nextNull()

                4 ->    composer = if (valid)
                            // nextString rejects boolean tokens, so a JSON true or false is stored
                            // as the text "true" or "false".
                            if (reader.peek() != JsonToken.BOOLEAN) reader.nextString()
                            else reader.nextBoolean().toString()
                        else {
                            reader.nextNull(); null
                        }

                7 ->    id = if (valid)
                            if (reader.peek() != JsonToken.BOOLEAN) reader.nextString()
                            else reader.nextBoolean().toString()
                        else {
                            reader.nextNull(); null
                        }

                else ->    reader.skipValue()
            }
        }
        reader.endObject() // end object
    }
}
