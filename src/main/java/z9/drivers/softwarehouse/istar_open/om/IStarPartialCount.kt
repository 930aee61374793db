/*
 * Lists the two partial-count modes, which Gson writes as partialList and includeAll.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarPartialCount {
    @SerializedName(value = "partialList")
    PARTIAL_LIST,
    @SerializedName(value = "includeAll")
    INCLUDE_ALL,
}
