/*
 * Configuration message carrying a method code. Its type is always preset to CONFIGURATION.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarConfigurationGetOrExecuteObject(
        @SerializedName("method")
        var method: IStarMethodCode? = null
) : IStarConfigObject(type = IStarConfigureType.CONFIGURATION) {
    /**
     * Prints the inherited fields first, then method.
     */
    override fun toString(): String {
        return "IStarConfigurationGetOrExecuteObject(${super.propertiesToString()}, method=$method)"
    }

    /**
     * Hashes only method, and a null method gives 0. This matches equals, which also ignores every
     * inherited field.
     */
    override fun hashCode(): Int {
        return method?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two instances are equal when their methods match, even if id, name, action or validate
        // differ.
        if (other == null || other !is IStarConfigurationGetOrExecuteObject)
            return false
        if (method != other.method) return false
        return true
    }
}
