/*
 * Holds one time-spec interval, made of a day list plus start and end times that
 * TimeToMinuteJsonAdapter writes as HH:mm and reads from HH:mm or from minutes past midnight.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.sql.Time

data class IStarTimeSpecInterval(
    @SerializedName("dayList")
    var dayList: List<IStarDayElement>? = null,

    @JsonAdapter(TimeToMinuteJsonAdapter::class)
    @SerializedName("startTime")
    var startTime: Time? = null,

    @JsonAdapter(TimeToMinuteJsonAdapter::class)
    @SerializedName("endTime")
    var endTime: Time? = null
)
