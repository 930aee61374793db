/*
 * Gson-mapped wrapper for a nullable integer read from the JSON key cardFormat.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarCardFormatId(
    @SerializedName("cardFormat")
    var cardFormat: Int? = null
)
