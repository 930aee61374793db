/*
 * Holds one door status report decoded by Gson, made of state, alarm, mode, momentary-unlock flag
 * and cause list. It is tagged with the DOOR_REPORT type through its superclass constructor.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * With Gson's enum handling, an alarm or mode string matching no constant is left as null.
 */
data class IStarDoorReportEventObject(
        @SerializedName("state")
        var state: IStarDoorState? = null,
        @SerializedName("alarm")
        var alarm: IStarDoorAlarm? = null,
        @SerializedName("mode")
        var mode: IStarDoorMode? = null,
        @SerializedName("momUnlocked")
        var momUnlocked: Boolean? = null,
        @SerializedName("causeList")
        var causeList: String? = null) : IStarActivityReportObject(IStarActivityReportType.DOOR_REPORT) {

    /**
     * Appends the door fields after the inherited properties fragment, with causeList kept as the
     * raw string.
     */
    override fun toString(): String {
        return "IStarDoorReportEventObject(" +
                super.propertiesToString() +
                ", state=$state" +
                ", alarm=$alarm" +
                ", mode=$mode" +
                ", momUnlocked=$momUnlocked" +
                ", causeList=$causeList" +
                ")"
    }

}
