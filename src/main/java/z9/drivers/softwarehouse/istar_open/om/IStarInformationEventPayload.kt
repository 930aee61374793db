/*
 * Carries the objects of an INFORMATION event. The elements are typed IStarObject, so Gson handles
 * them with the IStarObject adapters that IStarJson registers.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarInformationEventPayload (
        @SerializedName("objectList") var objectList: List<IStarObject>? = null
): IStarEventPayload(type = IStarEventType.INFORMATION) {

    override fun toString(): String {
        return "IStarInformationEventPayload(objectList=$objectList)"
    }

}
