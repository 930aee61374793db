/*
 * Gson-mapped entry granting a clearance ID over an activation-to-expiration window, all fields
 * nullable.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

data class IStarClearanceListElement(
    @SerializedName("activation")
    @JsonAdapter(DateTimeToSecondJsonAdapter::class)
    var activation: Date? = null,

    @SerializedName("expiration")
    @JsonAdapter(DateTimeToSecondJsonAdapter::class)
    var expiration: Date? = null,

    @SerializedName("clearance")
    var clearanceId: Int? = null,
) {

}
