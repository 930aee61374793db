/*
 * Payload kinds that Gson writes and reads as the lowercase JSON strings named in each annotation.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarCommandPayloadType {
    @SerializedName("heartbeat")
    HEARTBEAT,

    @SerializedName("configure")
    CONFIGURE,

    @SerializedName("information")
    INFORMATION,
}
