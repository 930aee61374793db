/*
 * A TIMEZONE config object that carries a zone name and an integer time. Both are nullable, and
 * under Gson's default settings a null field is left out of the JSON.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarTimezoneObject(
    @SerializedName("timeZone")
    var timeZone: String? = null,

    @SerializedName("time")
    var time: Int? = null

) : IStarConfigObject(
    type = IStarConfigureType.TIMEZONE
) {
    override fun toString(): String {
        return "IStarTimezoneObject(" + super.propertiesToString() + ", timeZone=" + timeZone + ", time=" + time + ")"
    }
}
