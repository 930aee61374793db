/*
 * Names weekdays for Gson, with NOT_USED first; each constant is written and read by its annotated
 * camel-case name, so NOT_USED travels as "notUsed".
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarHolidayWeekDay {
    @SerializedName("notUsed") NOT_USED,
    @SerializedName("monday") MONDAY,
    @SerializedName("tuesday") TUESDAY,
    @SerializedName("wednesday") WEDNESDAY,
    @SerializedName("thursday") THURSDAY,
    @SerializedName("friday") FRIDAY,
    @SerializedName("saturday") SATURDAY,
    @SerializedName("sunday") SUNDAY
}
