/*
 * Gson-mapped card-number tag data holding a nullable offset, tagged CARD_NUMBER through the
 * parent constructor.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarCardFormatData_CardNumber(
    @SerializedName("offset")
    var offset: Int? = null
) : IStarCardFormatData(IStarCardFormatTag.CARD_NUMBER)
