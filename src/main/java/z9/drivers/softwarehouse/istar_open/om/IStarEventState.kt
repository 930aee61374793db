/*
 * Event states, each read and written by Gson as its lowercase annotated string.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarEventState {
    @SerializedName("unknown")
    UNKNOWN,
    @SerializedName("inactive")
    INACTIVE,
    @SerializedName("active")
    ACTIVE
}
