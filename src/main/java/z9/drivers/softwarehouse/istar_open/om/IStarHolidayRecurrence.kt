/*
 * Maps recurrence JSON strings to constants by SerializedName, and Gson reads an unmatched string
 * as null.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarHolidayRecurrence {
    @SerializedName("once") ONCE,
    @SerializedName("yearly") YEARLY,
    @SerializedName("monthly") MONTHLY,
    @SerializedName("weekly") WEEKLY
}
