/*
 * Represents an activity report of type OUTPUT_REPORT that carries no data of its own. Its single
 * Unit property gives the data class the constructor property it requires, and @Transient keeps
 * that property out of serialization.
 */
package z9.drivers.softwarehouse.istar_open.om

data class IStarOutputReportEventObject(
    @Transient
    private var placeholder: Unit = Unit,
) : IStarActivityReportObject(
    type = IStarActivityReportType.OUTPUT_REPORT,
) {
    override fun toString(): String {
        return "IStarOutputReportEventObject(" +
            "${super.propertiesToString()})"
    }

    /**
     * placeholder can only ever be Unit, so every instance hashes alike and equals every other
     * instance, whatever the supertype's fields hold.
     */
    override fun hashCode(): Int {
        var result = placeholder.hashCode()
        return result
    }

    /**
     * Returns true if the content of the two IStarOutputReportEventObject objects are the same
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IStarOutputReportEventObject) return false
        if (placeholder != other.placeholder) return false
        return true
    }
}
