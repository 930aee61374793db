/*
 * Card formats that Gson converts to and from the SerializedName strings, for example HID_37 as
 * hid37 and SMART as smart.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarCardFormat {
    @SerializedName("standard26")
    STANDARD_26,

    @SerializedName("mifare32")
    MIFARE_32,

    @SerializedName("mifare64")
    MIFARE_64,

    @SerializedName("hid35")
    HID_35,

    @SerializedName("hid37")
    HID_37,

    @SerializedName("hid48")
    HID_48,

    @SerializedName("rs32")
    RS_32,

    @SerializedName("rs40")
    RS_40,

    @SerializedName("smart")
    SMART
}
