/*
 * Holds one holiday configuration entry as a Gson-mapped data class, with its type fixed to
 * HOLIDAY through the IStarConfigObject constructor. Every field is nullable and defaults to null,
 * so a missing JSON key leaves its property null.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

data class IStarHolidayObject (
        @SerializedName("holidayIndex") var holidayIndex: String? = null,
        @SerializedName("startTime") @JsonAdapter(DateTimeToSecondJsonAdapter::class) var startTime: Date? = null,
        @SerializedName("endTime") @JsonAdapter(DateTimeToSecondJsonAdapter::class) var endTime: Date? = null,
        @SerializedName("recurrence") var recurrence: IStarHolidayRecurrence? = null,
        @SerializedName("pattern") var pattern: IStarHolidayPattern? = null,
        @SerializedName("month") var month: IStarHolidayMonth? = null,
        @SerializedName("day") var day: Int? = null,
        @SerializedName("whichWeekOfMonth") var whichWeekOfMonth: IStarWeekOfMonth? = null,
        @SerializedName("weekDay") var weekDay: IStarHolidayWeekDay? = null
) : IStarConfigObject(type = IStarConfigureType.HOLIDAY) {

    /**
     * Prepends propertiesToString() because a data class toString covers only the properties
     * declared here.
     */
    override fun toString(): String {
        return "IStarHolidayObject(${propertiesToString()}, holidayIndex=$holidayIndex, startTime=$startTime, endTime=$endTime, recurrence=$recurrence, pattern=$pattern, month=$month, day=$day, whichWeekOfMonth=$whichWeekOfMonth, weekDay=$weekDay)"
    }

}
