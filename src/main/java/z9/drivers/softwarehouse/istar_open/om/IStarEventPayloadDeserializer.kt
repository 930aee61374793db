/*
 * Picks the concrete IStarEventPayload subclass for an incoming JSON event from its "type" string,
 * then asks Gson's context to build that subclass from the same JSON. A string is accepted only if
 * it appears in IStarEventType's annotations and also has a branch below.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class IStarEventPayloadDeserializer : JsonDeserializer<IStarEventPayload> {

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext): IStarEventPayload {

        val jsonObject = json.asJsonObject

        // Parsing fails unless the object carries a type field.
        val type = jsonObject.get("type")?.asString
                ?: throw JsonParseException("Missing type field in JSON object")

        val eventType = IStarEventType.fromSerializedName(type)
                ?: throw JsonParseException("Unknown/unsupported IStarEventType: $type")

        // Example: "heartbeat" builds IStarHeartbeatEventPayload, while "raw" resolves to RAW but
        // falls to else and is rejected.
        return when (eventType) {
            IStarEventType.HEARTBEAT -> context.deserialize(json, IStarHeartbeatEventPayload::class.java)
            IStarEventType.ACTIVITY_REPORT -> context.deserialize(json, IStarActivityReportEventPayload::class.java)
            IStarEventType.OBJECT_STATUS -> context.deserialize(json, IStarObjectStatusEventPayload::class.java)
            IStarEventType.INFORMATION -> context.deserialize(json, IStarInformationEventPayload::class.java)
            else -> throw JsonParseException("Unknown/unsupported IStarEventType: $eventType")
        }
    }
}
