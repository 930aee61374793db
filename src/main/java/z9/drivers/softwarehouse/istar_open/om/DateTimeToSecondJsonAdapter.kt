/*
 * Converts java.util.Date to and from a JSON number of whole seconds since the epoch, for
 * registration with Gson. Milliseconds are dropped on the way out, so a round trip truncates: a
 * time of 1500 ms is written as 1 and read back as 1000 ms.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.util.Date

class DateTimeToSecondJsonAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {
    override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // Whole seconds since the epoch
        return JsonPrimitive(src.time / 1000)
    }

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Date {
        return try {
            // Any RuntimeException from asLong, such as one for non-numeric input, is rewrapped
            // with the offending JSON.
            Date(json.asLong * 1000)
        } catch (e: RuntimeException) {
            throw JsonParseException("Unable to parse date time: $json", e)
        }
    }
}
