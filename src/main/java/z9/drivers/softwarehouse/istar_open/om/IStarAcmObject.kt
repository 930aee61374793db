/*
 * Describes an ACM configuration object whose base type is fixed to IStarConfigureType.ACM, with
 * acmType and index read from JSON by Gson.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarAcmObject(
    @SerializedName("acmType") var acmType: IStarAcmType? = null,
    @SerializedName("index") var index: Int? = null,
) : IStarConfigObject(type = IStarConfigureType.ACM) {
    override fun toString(): String {
        return "IStarAcmObject(" +
                propertiesToString() +
                ", acmType=$acmType" +
                ", index=$index" +
                ')'
    }

    /**
     * Kotlin's nullable hashCode gives 0 for null, so an object with both fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = acmType.hashCode()
        result = 31 * result + index.hashCode()
        return result
    }

    /**
     * Only acmType and index are compared. Base-class properties shown by propertiesToString do
     * not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IStarAcmObject) return false
        if (acmType != other.acmType) return false
        if (index != other.index) return false
        return true
    }
}
