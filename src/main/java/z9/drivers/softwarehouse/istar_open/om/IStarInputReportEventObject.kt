/*
 * Reports an input's state as an activity report of type INPUT_REPORT. Its toString joins the
 * inherited propertiesToString() output with the state.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarInputReportEventObject (
        @SerializedName("state") var state: IStarInputState? = null
) : IStarActivityReportObject(type = IStarActivityReportType.INPUT_REPORT) {

    override fun toString(): String {
        return "IStarInputReportEventObject(${super.propertiesToString()}, state=$state)"
    }

}
