/*
 * Models an activity-report entry of kind EVENT_REPORT that carries a nullable event state;
 * toString puts the parent's properties before that state.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarEventReportEventObject(
        @SerializedName("state")
        var state: IStarEventState? = null) : IStarActivityReportObject(IStarActivityReportType.EVENT_REPORT) {

    override fun toString(): String {
        return "IStarEventReportEventObject(" +
                super.propertiesToString() +
                ", state=$state" +
                ")"
    }
}
