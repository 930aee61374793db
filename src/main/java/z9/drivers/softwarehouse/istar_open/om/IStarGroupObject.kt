/*
 * Configuration object of type GROUP describing which objects a group covers. It holds an object
 * type, an integer includeAll, a partial count and a list of partial entries whose elements may be
 * null, all optional.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarGroupObject(
        @SerializedName("objectType")
        var objectType: IStarConfigureType? = null,
        @SerializedName("includeAll")
        var includeAll: Int? = null,
        @SerializedName("partialCount")
        var partialCount: IStarPartialCount? = null,
        @SerializedName("partialList")
        var partialList: List<IStarPartialListElement?>? = null
) : IStarConfigObject(type = IStarConfigureType.GROUP) {
    /**
     * Overridden because a data-class toString shows only constructor properties and would drop
     * the inherited ones that propertiesToString supplies.
     */
    override fun toString(): String {
        return "IStarGroupObject(" +
                super.propertiesToString() +
                ", objectType=$objectType, " +
                "includeAll=$includeAll, " +
                "partialCount=$partialCount, " +
                "partialList=$partialList" +
                ")"
    }


}
