/*
 * Open IStarEventObject holding a report's type, id, timestamp and priority from JSON.
 * propertiesToString formats these as comma-separated key=value text, nulls printed as null.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

open class IStarActivityReportObject(
    @SerializedName("type") val type: IStarActivityReportType? = null,
    @SerializedName("id") var id: Int? = null,
    @SerializedName("timestamp") var timestamp: Long? = null,
    @SerializedName("priority") var priority: Int? = null
) : IStarEventObject() {
    fun propertiesToString(): String {
        return "type=$type" +
                ", id=$id" +
                ", timestamp=$timestamp" +
                ", priority=$priority"
    }
}
