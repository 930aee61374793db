/*
 * Gson-mapped clearance entry linking a door or door group ID to a time spec ID.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarClearanceElement (
    @SerializedName("door")
    var doorId: Int? = null,
    @SerializedName("timeSpec")
    var timeSpecId: Int? = null,
    @SerializedName("doorGroup")
    var doorGroupId: Int? = null
) {

}
