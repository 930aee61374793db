/*
 * Builds an IStarMessage from a JSON object by reading three optional header fields directly and
 * picking the payload class from the message type. The type is read first through the Gson
 * context, and its value decides whether the payload is parsed as a command payload or an event
 * payload.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

/**
 * Custom deserializer for [IStarMessage] that uses Gson.
 */
class IStarMessageDeserializer : JsonDeserializer<IStarMessage> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): IStarMessage {
        if (json == null) {
            throw JsonParseException("Invalid JSON")
        }

        val jsonObject = json.asJsonObject

        // A missing header field gives null here, but a null type result below throws instead.
        val from = jsonObject.get("from")?.asString
        val timestamp = jsonObject.get("timestamp")?.asLong
        val version = jsonObject.get("version")?.asInt

        val type = context?.deserialize<IStarMessageType?>(jsonObject.get("type"), IStarMessageType::class.java)
            ?: throw JsonParseException("Invalid type")

        val payload = when (type) {
            IStarMessageType.COMMAND -> context.deserialize<IStarCommandPayload>(jsonObject.get("payload"), IStarCommandPayload::class.java)
            IStarMessageType.EVENT -> context.deserialize<IStarEventPayload>(jsonObject.get("payload"), IStarEventPayload::class.java)
        }

        return IStarMessage(from, timestamp, version, type, payload)
    }
}
