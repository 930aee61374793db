/*
 * Identifies a parent device by its configuration type and index, the shape of each entry in an
 * output object's parentDevice list.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarParentDeviceElement(
    @SerializedName(value = "type")
    var type: IStarConfigureType? = null,
    @SerializedName(value = "index")
    var index: Int? = null,
) {
    override fun toString(): String {
        return "IStarParentDeviceElement(" +
            "type=$type, " +
            "index=$index)"
    }

    /**
     * Computes 31 * hash(type) + hash(index), and a null field contributes 0.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + index.hashCode()
        return result
    }

    /**
     * Returns true if the content of the two IStarParentDeviceElement objects are the same
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IStarParentDeviceElement) return false
        // type is compared by reference with !==, and index is compared by value.
        if (type !== other.type) return false
        if (index != other.index) return false
        return true
    }
}
