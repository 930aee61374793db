/*
 * Activity-report event carrying a configuration state. Its type is always preset to
 * CONFIGURATION_REPORT.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarConfigurationReportEventObject(
        @SerializedName("state")
        var state: IStarConfigurationState? = null
) : IStarActivityReportObject(type = IStarActivityReportType.CONFIGURATION_REPORT) {
    /**
     * Embeds the parent's property text before state.
     */
    override fun toString(): String {
        return "IStarConfigurationReportEventObject(${super.propertiesToString()}, state=$state)"
    }

    override fun hashCode(): Int {
        // With a null state this calls Kotlin's nullable hashCode extension, which returns 0, so
        // no explicit null check is needed.
        return state.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality looks only at state and ignores inherited fields, consistent with hashCode.
        if (other == null || other !is IStarConfigurationReportEventObject)
            return false
        if (state != other.state) return false

        return true
    }
}
