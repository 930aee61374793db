/*
 * Lists the three system memory levels, which go to and from JSON under the lowercase names shown.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarSystemMemoryState() {

    @SerializedName("sufficient")
    SUFFICIENT,

    @SerializedName("low")
    LOW,

    @SerializedName("criticallyLow")
    CRITICALLY_LOW
}
