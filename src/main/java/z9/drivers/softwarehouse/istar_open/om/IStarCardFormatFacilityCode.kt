/*
 * Gson-mapped holder for one nullable facility code, the element type of facilityCodeList.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarCardFormatFacilityCode(
    @SerializedName("facilityCode")
    var facilityCode: Int? = null
)
