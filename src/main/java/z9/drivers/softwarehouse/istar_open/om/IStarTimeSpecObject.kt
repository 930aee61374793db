/*
 * A TIME_SPEC config object that holds a nullable list of intervals and an activateID.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarTimeSpecObject(
    @SerializedName("intervalList")
    var intervalList: List<IStarTimeSpecInterval>? = null,

    @SerializedName("activateID")
    var activateID: Int? = null,
) : IStarConfigObject(
    type = IStarConfigureType.TIME_SPEC
) {
    /**
     * Prints the inherited properties first and then both fields, so a null list shows as
     * "intervalList=null".
     */
    override fun toString(): String {
        return "IStarTimeSpecObject(" + propertiesToString() + ", intervalList=" + intervalList + ", activateID=" +
            activateID + ")"
    }
}
