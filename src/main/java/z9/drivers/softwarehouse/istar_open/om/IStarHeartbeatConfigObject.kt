/*
 * Configuration object of type HEARTBEAT holding an optional interval; its toString labels it
 * IStarHeartbeatObject and lists the parent's properties first.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarHeartbeatConfigObject(
        @SerializedName("interval")
        var interval: Int? = null
) : IStarConfigObject(type = IStarConfigureType.HEARTBEAT) {
    override fun toString(): String {
        return "IStarHeartbeatObject(" +
                super.propertiesToString() +
                ", interval=$interval" +
                ")"
    }
}
