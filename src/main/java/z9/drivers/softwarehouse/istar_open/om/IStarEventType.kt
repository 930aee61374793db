/*
 * Event types keyed by the JSON "type" strings in their @SerializedName annotations;
 * fromSerializedName turns such a string back into a constant and returns null for any unknown
 * string.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarEventType {
    @SerializedName("heartbeat")
    HEARTBEAT,
    @SerializedName("raw")
    RAW,
    @SerializedName("objectStatus")
    OBJECT_STATUS,
    @SerializedName("activityReport")
    ACTIVITY_REPORT,
    @SerializedName("information")
    INFORMATION,
    ;


    companion object {
        // Lookup of constants by the value of their @SerializedName annotation
        private val map = IStarEventType.values().associateBy { it.getSerializedName() }

        fun fromSerializedName(serializedName: String): IStarEventType? = map[serializedName]

        private fun IStarEventType.getSerializedName() =
                javaClass
                        .getField(name)
                        .getAnnotation(SerializedName::class.java).value
    }

}
