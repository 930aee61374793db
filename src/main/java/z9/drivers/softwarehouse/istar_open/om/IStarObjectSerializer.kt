package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class IStarObjectSerializer : JsonSerializer<IStarObject> {

    override fun serialize(src: IStarObject, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // by the runtime class, so that every subclass goes out with its own fields
        return context.serialize(src, src.javaClass)
    }
}
