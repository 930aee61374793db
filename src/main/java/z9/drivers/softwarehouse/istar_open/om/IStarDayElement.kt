/*
 * Wraps a single day type, so it serializes as an object with a day key.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarDayElement(
        @SerializedName("day")
        var day: IStarDayType? = null
)
