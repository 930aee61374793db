/*
 * Base payload that carries the event type read from the JSON type key, and propertiesToString
 * gives subclasses a type=... fragment.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

open class IStarEventPayload(
        @SerializedName("type")
        var type: IStarEventType? = null) : IStarPayload() {

    fun propertiesToString(): String {
        return "type=$type"
    }

}
