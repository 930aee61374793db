/*
 * Command payload pairing a command type with the list of iSTAR objects it acts on; both are
 * nullable.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarCommandPayload(
    @SerializedName("type")
    var type: IStarCommandPayloadType? = null,
    @SerializedName("objectList")
    var objectList: List<IStarObject>? = null
): IStarPayload() {

}
