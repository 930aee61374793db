/*
 * Turns a card-format JSON object into the IStarCardFormatData subclass chosen by its tag string.
 * It passes the same JSON back to the context, which fills that subclass's fields.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

class IStarCardFormatDataDeserializer : JsonDeserializer<IStarCardFormatData> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): IStarCardFormatData {
        val jsonObject = json.asJsonObject
        val tagElement = jsonObject.get("tag")
        // A JSON object without a tag key goes to the else branch and throws JsonParseException.
        return if (tagElement != null) {
            // asString throws if tag is an object or an array rather than a primitive.
            val tag = tagElement.asString
            // Only four tags are handled. Any other result of fromSerializedName reaches else and
            // throws with the raw tag text.
            when (IStarCardFormatTag.fromSerializedName(tag)) {
                // The target type is the concrete subclass, so the context fills that class's
                // fields from the same JSON, including startPosition and lengthOnCard.
                IStarCardFormatTag.FACILITY_CODE -> context.deserialize<IStarCardFormatData>(
                    json,
                    IStarCardFormatData_FacilityCode::class.java
                )

                IStarCardFormatTag.CARD_NUMBER -> context.deserialize<IStarCardFormatData>(
                    json,
                    IStarCardFormatData_CardNumber::class.java
                )

                IStarCardFormatTag.MASKED_PARITY -> context.deserialize<IStarCardFormatData>(
                    json,
                    IStarCardFormatData_MaskedParity::class.java
                )

                IStarCardFormatTag.SITE_CODE -> context.deserialize<IStarCardFormatData>(
                    json,
                    IStarCardFormatData_SiteCode::class.java
                )

                else -> {
                    throw JsonParseException("Unknown tag: $tag")
                }
            }
        } else {
            throw JsonParseException("Missing tag field in JSON object")
        }
    }
}
