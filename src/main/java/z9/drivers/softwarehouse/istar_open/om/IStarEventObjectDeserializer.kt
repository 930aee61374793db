/*
 * Picks the concrete event class for a JSON object by reading its type string and hands the rest
 * of the parsing back to Gson for that class. Six type strings are accepted, and anything else, or
 * a missing type, raises JsonParseException.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

class IStarEventObjectDeserializer : JsonDeserializer<IStarEventObject> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IStarEventObject {
        // Throws IllegalStateException if the element is not a JSON object.
        val jsonObject = json.asJsonObject
        // Returns null only when the key is absent, so an explicit JSON null still reaches
        // asString and throws there.
        val typeElement = jsonObject.get("type")

        if (typeElement != null) {
            val type = typeElement.asString
            // Each branch names a concrete class, so Gson does not route back here as long as this
            // deserializer is registered only for IStarEventObject itself.
            when (type) {
                "output" -> return context.deserialize(json, IStarOutputReportEventObject::class.java)
                "doorAccess" -> return context.deserialize(json, IStarDoorAccessEventObject::class.java)
                "eventObject" -> return context.deserialize(json, IStarEventReportEventObject::class.java)
                "door" -> return context.deserialize(json, IStarDoorReportEventObject::class.java)
                "input" -> return context.deserialize(json, IStarInputReportEventObject::class.java)
                "configuration" -> return context.deserialize(json, IStarConfigurationReportEventObject::class.java)
                else -> throw JsonParseException("Unknown/unsupported type: $type")
            }
        } else {
            throw JsonParseException("Missing type field in JSON object")
        }
    }

}
