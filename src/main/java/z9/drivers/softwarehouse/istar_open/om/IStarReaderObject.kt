/*
 * Holds a reader configuration record that Gson maps to and from JSON, with each field left null
 * when its key is absent. The superclass is built with the READER configure type. Note that
 * parentDeviceList reads and writes the JSON key "parentDevice", not its property name.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * The equals, hashCode and copy generated for this data class use only these constructor
 * properties, so two readers that differ only in IStarConfigObject state compare equal.
 */
data class IStarReaderObject(
    @SerializedName("index")
    var index: Int? = null,

    @SerializedName("readerType")
    var readerType: IStarReaderType? = null,

    @SerializedName("cardFormatList")
    var cardFormatList: List<IStarCardFormatId>? = null,

    @SerializedName("readerMode")
    var readerMode: IStarReaderMode? = null,

    @SerializedName("timeSpecId")
    var timeSpecId: Int? = null,

    @SerializedName("pinLength")
    var pinLength: Int? = null,

    @SerializedName("osdpCustomKey")
    var osdpCustomKey: String? = null,

    @SerializedName("osdpInstallMode")
    var osdpInstallMode: Boolean? = null,

    @SerializedName("parentDevice")
    var parentDeviceList: List<IStarParentDeviceElement>? = null,

    @SerializedName("pinExemptAllowed")
    var pinExemptAllowed: Boolean? = null
) : IStarConfigObject(type = IStarConfigureType.READER) {
    /**
     * Starts with the base-class properties so log output shows the shared configuration fields
     * before the reader-specific ones.
     */
    override fun toString(): String {
        return "${IStarReaderObject::class.java.simpleName}(${super.propertiesToString()}, " +
                    "index=${index}, " +
                    "readerType=${readerType}, " +
                    "cardFormatList=${cardFormatList}, " +
                    "readerMode=${readerMode}, " +
                    "timeSpecId=${timeSpecId}, " +
                    "pinLength=${pinLength}, " +
                    "osdpCustomKey=${osdpCustomKey}, " +
                    "osdpInstallMode=${osdpInstallMode}, " +
                    "parentDeviceList=${parentDeviceList}, " +
                    "pinExemptAllowed=${pinExemptAllowed})"
    }

}
