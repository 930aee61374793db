/*
 * Gson-mapped site-code tag data tagged SITE_CODE; unlike the sibling tag classes its list has no
 * default, so Kotlin callers must pass it.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarCardFormatData_SiteCode(
    @SerializedName("siteCodeList")
    var siteCodeList: List<IStarCardFormatSiteCode>
) : IStarCardFormatData(IStarCardFormatTag.SITE_CODE)
