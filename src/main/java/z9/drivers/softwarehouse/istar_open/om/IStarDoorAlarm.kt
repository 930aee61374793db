/*
 * Door alarm states, which Gson maps from the JSON strings normal, forced and held.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarDoorAlarm {
    @SerializedName("normal")
    NORMAL,
    @SerializedName("forced")
    FORCED,
    @SerializedName("held")
    HELD
}
