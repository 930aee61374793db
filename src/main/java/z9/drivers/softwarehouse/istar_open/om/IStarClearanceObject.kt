/*
 * Clearance configuration fixed to type CLEARANCE, holding its list of door and time-spec entries.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarClearanceObject(
    @SerializedName("doorList")
    var doorList: MutableList<IStarClearanceElement>? = null
): IStarConfigObject(type = IStarConfigureType.CLEARANCE) {

    override fun toString(): String {
        // Adds the base-class properties, which a data-class toString would leave out.
        return "IStarClearanceObject(${super.propertiesToString()}, doorList=$doorList)"
    }
}
