/*
 * Gson-mapped facility-code tag data holding a nullable list of facility code entries, tagged
 * FACILITY_CODE through the parent.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarCardFormatData_FacilityCode(
    @SerializedName("facilityCodeList")
    var facilityCodeList: List<IStarCardFormatFacilityCode>? = null
) : IStarCardFormatData(IStarCardFormatTag.FACILITY_CODE)
