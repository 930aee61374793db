/*
 * Maps pattern JSON strings to constants, and Gson reads unknown strings as null.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarHolidayPattern {
    @SerializedName("every") EVERY,
    @SerializedName("onlyOnce") ONLY_ONCE
}
