/*
 * Kinds of activity report. Gson maps each constant to its SerializedName string, for example
 * DOOR_ACCESS to and from doorAccess.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarActivityReportType {
    @SerializedName("door")
    DOOR_REPORT,

    @SerializedName("input")
    INPUT_REPORT,

    @SerializedName("output")
    OUTPUT_REPORT,

    @SerializedName("doorAccess")
    DOOR_ACCESS,

    @SerializedName("configuration")
    CONFIGURATION_REPORT,

    @SerializedName("eventObject")
    EVENT_REPORT
}
