/*
 * Converts java.sql.Time fields to and from JSON. Writing always produces HH:mm text. Reading
 * accepts either HH:mm text or a plain number of minutes past midnight. A minute count is first
 * rebuilt as HH:mm text, so both read paths go through the same formatter. Parse and number
 * failures are both rethrown as JsonParseException carrying the offending text.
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
import java.sql.Time
import java.text.ParseException
import java.text.SimpleDateFormat

class TimeToMinuteJsonAdapter : JsonSerializer<Time>, JsonDeserializer<Time> {
    /**
     * The formatter uses the JVM default time zone, so "08:30" parses to 08:30 local time on the
     * epoch date.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")
    override fun serialize(src: Time, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(timeFormat.format(src))
    }

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Time {
        val jsonString = json.asString
        return try {
            if (jsonString!!.contains(":")) {
                // Parse as HH:mm format
                Time(timeFormat.parse(jsonString).time)
            } else {
                // Parse as minutes from midnight
                val minutes = jsonString.toInt()
                // For example, 510 gives 8 hours and 30 minutes, which becomes "08:30". Because
                // SimpleDateFormat is lenient by default, 1500 gives "25:00", which rolls over to
                // 01:00 the next day.
                val hours = minutes / 60
                val mins = minutes % 60
                val timeString = "%02d:%02d".format(hours, mins)
                Time(timeFormat.parse(timeString).time)
            }
        } catch (e: ParseException) {
            throw JsonParseException("Unable to parse time: $jsonString", e)
        } catch (e: NumberFormatException) {
            throw JsonParseException("Unable to parse time: $jsonString", e)
        }
    }
}
