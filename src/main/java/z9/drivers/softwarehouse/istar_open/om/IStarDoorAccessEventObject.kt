/*
 * Holds one door-access activity report decoded by Gson: the personnel id, whether the person was
 * admitted, noticed or under duress, whether the door was used, a numeric reject code and a
 * direction string. It is tagged with the DOOR_ACCESS report type through its superclass
 * constructor.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so Kotlin emits a no-argument constructor and
 * keys missing from the JSON stay null.
 */
data class IStarDoorAccessEventObject(
        @SerializedName("personnelId")
        var personnelId: Int? = null,
        @SerializedName("admitted")
        var admitted: Boolean? = null,
        @SerializedName("noticed")
        var noticed: Boolean? = null,
        @SerializedName("duress")
        var duress: Boolean? = null,
        @SerializedName("doorUsed")
        var doorUsed: Boolean? = null,
        @SerializedName("rejectCode")
        var rejectCode: Int? = null,
        @SerializedName("direction")
        var direction: String? = null) : IStarActivityReportObject(IStarActivityReportType.DOOR_ACCESS) {

    /**
     * Starts with the inherited properties fragment, then appends each field, so null fields print
     * as null.
     */
    override fun toString(): String {
        return "IStarActivityReportObject(" +
                super.propertiesToString() +
                ", personnelId=$personnelId" +
                ", admitted=$admitted" +
                ", noticed=$noticed" +
                ", duress=$duress" +
                ", doorUsed=$doorUsed" +
                ", rejectCode=$rejectCode" +
                ", direction=$direction" +
                ")"
    }

}
