/*
 * Names the reader wire types, which Gson writes as lowercase "wiegand" and "osdp".
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarReaderType {
    @SerializedName("wiegand")
    WIEGAND,

    @SerializedName("osdp")
    OSDP
}
