/*
 * Gson-mapped card length plus card format, where the Kotlin property format is read and written
 * under the JSON key cardFormat.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarCardFormatInfo(
    @SerializedName("cardLength")
    var cardLength: Int? = null,
    @SerializedName("cardFormat")
    var format: IStarCardFormat? = null
)
