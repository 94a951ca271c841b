/*
 * Writes a JSON field name by its index in a fixed name table; a null slot throws before anything
 * is written.
 */
package serialization.json.names

import com.google.gson.stream.JsonWriter

/** Writes the field name that [names] holds at an index. */
class FieldNameWriter(private vararg val names: String?) {
    fun writeName(writer: JsonWriter, index: Int) {
        writer.name(names[index] ?: throw IllegalArgumentException("No field name at $index"))
    }
}
