package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

/**
 * Custom deserializer for [IStarObject] that uses Gson.
 *
 * This deserializer is used to convert a JSON element into a specific subclass of [IStarObject] based on the "type" field in the JSON object.
 *
 * @throws JsonParseException if the JSON object does not contain a "type" field or if the "type" field does not correspond to a known IStar object type.
 */
class IStarObjectDeserializer : JsonDeserializer<IStarObject> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IStarObject {
        val jsonObject = json.asJsonObject
        val type = jsonObject.get("type")?.asString
            ?: throw JsonParseException("Missing type field in JSON object")

        val istarConfigureType = IStarConfigureType.fromSerializedName(type)
            ?: throw JsonParseException("Unknown/unsupported IStarConfigureType: $type")

        return when (istarConfigureType) {
            IStarConfigureType.HEARTBEAT -> context.deserialize(json, IStarHeartbeatConfigObject::class.java)
            IStarConfigureType.CARD_FORMAT -> context.deserialize(json, IStarCardFormatObject::class.java)
            IStarConfigureType.ACM -> context.deserialize(json, IStarAcmObject::class.java)
            IStarConfigureType.READER -> context.deserialize(json, IStarReaderObject::class.java)
            IStarConfigureType.INPUT -> context.deserialize(json, IStarInputObject::class.java)
            IStarConfigureType.OUTPUT -> context.deserialize(json, IStarOutputObject::class.java)
            IStarConfigureType.DOOR -> context.deserialize(json, IStarDoorObject::class.java)
            IStarConfigureType.GROUP -> context.deserialize(json, IStarGroupObject::class.java)
            IStarConfigureType.EVENT -> context.deserialize(json, IStarConfigEventObject::class.java)
            IStarConfigureType.HOLIDAY -> context.deserialize(json, IStarHolidayObject::class.java)
            IStarConfigureType.TIME_SPEC -> context.deserialize(json, IStarTimeSpecObject::class.java)
            IStarConfigureType.CLEARANCE -> context.deserialize(json, IStarClearanceObject::class.java)
            IStarConfigureType.PERSONNEL -> context.deserialize(json, IStarPersonnelObject::class.java)
            IStarConfigureType.WEB -> context.deserialize(json, IStarWebObject::class.java)
            IStarConfigureType.TIMEZONE -> context.deserialize(json, IStarTimezoneObject::class.java)
            IStarConfigureType.SYSTEM_STATE -> context.deserialize(json, IStarSystemStateGetObject::class.java)
            IStarConfigureType.CONFIGURATION -> context.deserialize(json, IStarConfigurationGetOrExecuteObject::class.java)
            else -> throw JsonParseException("Unknown/unsupported IStarConfigureType: $istarConfigureType")
        }
    }
}
