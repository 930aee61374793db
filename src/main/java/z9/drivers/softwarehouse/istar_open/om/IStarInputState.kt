/*
 * Lists the states an input report can carry, matched to JSON by SerializedName. Gson reads a
 * string outside these seven as null.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarInputState {
    @SerializedName("unInit") UNINIT,
    @SerializedName("secure") SECURE,
    @SerializedName("active") ACTIVE,
    @SerializedName("openLoop") OPEN_LOOP,
    @SerializedName("shortLoop") SHORT_LOOP,
    @SerializedName("fault") FAULT,
    @SerializedName("ground") GROUND
}
