/*
 * Activity-report event payload with its type fixed to ACTIVITY_REPORT, carrying the event objects
 * Gson decodes from objectList.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarActivityReportEventPayload(
    @SerializedName("objectList") var objectList: List<IStarEventObject>? = null,
) : IStarEventPayload(IStarEventType.ACTIVITY_REPORT) {
    override fun toString(): String {
        return "IStarActivityReportEventPayload(" +
                "objectList=$objectList" +
                ')'
    }

    /**
     * A null list hashes to 0, matching equals, which compares objectList alone.
     */
    override fun hashCode(): Int {
        return objectList.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IStarActivityReportEventPayload) return false
        if (objectList != other.objectList) return false
        return true
    }
}
