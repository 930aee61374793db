/*
 * Event configuration object of type EVENT, carrying a method code with its ID, a priority and a
 * group flag.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarConfigEventObject(
    @SerializedName("methodID")
    var methodID: Int? = null,

    @SerializedName("method")
    var method: IStarMethodCode? = null,

    @SerializedName("priority")
    var priority: Int? = null,

    @SerializedName("isGroup")
    var isGroup: Boolean? = null

): IStarConfigObject(type = IStarConfigureType.EVENT) {

    override fun toString(): String {
        // Includes base-class properties via propertiesToString, since a data-class toString
        // covers only the constructor fields.
        return "IStarConfigEventObject(${propertiesToString()}, methodID=$methodID, method=$method, priority=$priority, isGroup=$isGroup)"
    }
}
