/*
 * Gson reads and writes each reader mode as its annotated camelCase string.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarReaderMode {
    @SerializedName("pinNotRequired")
    PIN_NOT_REQUIRED,

    @SerializedName("pinOnly")
    PIN_ONLY,

    @SerializedName("pinAndCard")
    PIN_AND_CARD
}
