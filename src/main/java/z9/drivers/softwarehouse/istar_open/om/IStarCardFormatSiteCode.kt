/*
 * Gson-mapped holder for a card format's site code, null when the field is absent.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarCardFormatSiteCode (
    @SerializedName("siteCode")
    var siteCode: Int? = null,
)
