/*
 * Names the twelve months for Gson, which reads and writes each constant by the lower-case name in
 * its annotation, such as "december" for DECEMBER, rather than by the constant's own name.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarHolidayMonth {
    @SerializedName("january") JANUARY,
    @SerializedName("february") FEBRUARY,
    @SerializedName("march") MARCH,
    @SerializedName("april") APRIL,
    @SerializedName("may") MAY,
    @SerializedName("june") JUNE,
    @SerializedName("july") JULY,
    @SerializedName("august") AUGUST,
    @SerializedName("september") SEPTEMBER,
    @SerializedName("october") OCTOBER,
    @SerializedName("november") NOVEMBER,
    @SerializedName("december") DECEMBER
}
