/*
 * Describes one output entry of the configuration model, whose nullable fields Gson reads from and
 * writes to JSON under the serialized names. The start and end times are converted by
 * DateTimeToSecondJsonAdapter instead of Gson's default Date handling. The supertype fixes the
 * type as OUTPUT, and toString adds the supertype's properties. equals and hashCode use only the
 * fields declared here.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every constructor parameter defaults to null, so Kotlin also generates a no-argument
 * constructor, and JSON keys that are absent leave their field null.
 */
data class IStarOutputObject(
    @SerializedName(value = "index")
    var index: Int? = null,
    @SerializedName(value = "normallyEnergized")
    var normallyEnergized: Boolean? = null,
    @SerializedName(value = "pulseDuration")
    var pulseDuration: Int? = null,
    @SerializedName(value = "parentDevice")
    var parentDeviceList: List<IStarParentDeviceElement>? = null,
    @SerializedName(value = "methodId")
    var methodId: Int? = null,
    @SerializedName(value = "method")
    var method: IStarMethodCode? = null,
    @SerializedName(value = "methodAction")
    var methodAction: IStarConfigureAction? = null,
    @JsonAdapter(DateTimeToSecondJsonAdapter::class)
    @SerializedName("startTime")
    var methodStartTime: Date? = null,
    @JsonAdapter(DateTimeToSecondJsonAdapter::class)
    @SerializedName("endTime")
    var methodEndTime: Date? = null,
    @SerializedName(value = "priority")
    var methodPriority: Int? = null,
    @SerializedName(value = "isGroup")
    var isGroup: Boolean? = null,
) : IStarConfigObject(
    type = IStarConfigureType.OUTPUT,
) {
    /**
     * Puts the supertype's propertiesToString() output first, so the shared configuration fields
     * print before the output-specific ones.
     */
    override fun toString(): String {
        return "IStarOutputObject(" +
            "${propertiesToString()}, " +
            "index=$index, " +
            "normallyEnergized=$normallyEnergized, " +
            "pulseDuration=$pulseDuration, " +
            "parentDeviceList=$parentDeviceList, " +
            "methodId=$methodId, method=$method, " +
            "methodAction=$methodAction, " +
            "methodStartTime=$methodStartTime, " +
            "methodEndTime=$methodEndTime, " +
            "methodPriority=$methodPriority, " +
            "isGroup=$isGroup)"
    }

    /**
     * Folds the fields in declaration order as result = 31 * result + hash, and a null field adds
     * 0 through Kotlin's nullable hashCode, so an object with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + normallyEnergized.hashCode()
        result = 31 * result + pulseDuration.hashCode()
        result = 31 * result + parentDeviceList.hashCode()
        result = 31 * result + methodId.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + methodAction.hashCode()
        result = 31 * result + methodStartTime.hashCode()
        result = 31 * result + methodEndTime.hashCode()
        result = 31 * result + methodPriority.hashCode()
        result = 31 * result + isGroup.hashCode()
        return result
    }

    /**
     * Returns true if the content of the two IStarOutputObject objects are the same
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IStarOutputObject) return false
        // Fields compared with != use structural equality, so parentDeviceList matches element by
        // element through IStarParentDeviceElement.equals.
        if (index != other.index) return false
        if (normallyEnergized != other.normallyEnergized) return false
        if (pulseDuration != other.pulseDuration) return false
        if (parentDeviceList != other.parentDeviceList) return false
        if (methodId != other.methodId) return false
        // method and methodAction are compared with !==, so they match only when both sides hold
        // the same instance or both are null.
        if (method !== other.method) return false
        if (methodAction !== other.methodAction) return false
        if (methodStartTime != other.methodStartTime) return false
        if (methodEndTime != other.methodEndTime) return false
        if (methodPriority != other.methodPriority) return false
        if (isGroup != other.isGroup) return false
        return true
    }
}
