/*
 * Week-of-month values for Gson, whose single constant is serialized as notUsed.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarWeekOfMonth {
    @SerializedName("notUsed") NOT_USED
}
