/*
 * Looks up the JSON field name in a fixed name table, so adapters can switch on an index; the name
 * token is consumed, so the value comes next.
 */
package serialization.json.names

import com.google.gson.stream.JsonReader

/** Reads a field name and gives its index in [names]; -1 for a name not in the table. */
class FieldNameReader(private vararg val names: String?) {
    fun readIndex(reader: JsonReader): Int = names.indexOf(reader.nextName())
}
