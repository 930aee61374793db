/*
 * Builds a Gson wired with the custom adapters for the IStar message, payload, object,
 * event-object and card-format types, returning a new instance on each call.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object IStarJson {
    /**
     * registerTypeAdapter matches only the exact declared type and not its subclasses. These
     * adapters therefore apply where a value is typed as the base class, such as the
     * List<IStarObject> in IStarInformationEventPayload.
     */
    fun buildGson(): Gson =
        GsonBuilder()
                .registerTypeAdapter(IStarMessage::class.java, IStarMessageDeserializer())
                .registerTypeAdapter(IStarEventPayload::class.java, IStarEventPayloadDeserializer())
                .registerTypeAdapter(IStarEventPayload::class.java, IStarEventPayloadSerializer())
                .registerTypeAdapter(IStarObject::class.java, IStarObjectDeserializer())
                .registerTypeAdapter(IStarObject::class.java, IStarObjectSerializer())
                .registerTypeAdapter(IStarEventObject::class.java, IStarEventObjectDeserializer())
                .registerTypeAdapter(IStarEventObject::class.java, IStarEventObjectSerializer())
                .registerTypeAdapter(IStarCardFormatData::class.java, IStarCardFormatDataDeserializer())
            .registerTypeAdapter(IStarCardFormatData::class.java, IStarCardFormatDataSerializer())
            .create()
}
