/*
 * Door modes, which Gson maps from the JSON strings locked, noAccess and unlocked through the
 * SerializedName values.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarDoorMode {
    @SerializedName("locked")
    LOCKED,
    @SerializedName("noAccess")
    NO_ACCESS,
    @SerializedName("unlocked")
    UNLOCKED
}
