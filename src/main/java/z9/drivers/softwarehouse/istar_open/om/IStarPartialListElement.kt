/*
 * Holds one optional integer id, filled from the JSON field "id" through Gson, with equality,
 * hashing and the text form all based on that id alone.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarPartialListElement(
    @SerializedName(value = "id")
    var id: Int? = null,
) {
    override fun toString(): String {
        return "IStarPartialListElement(" +
            "id=$id)"
    }

    override fun hashCode(): Int {
        // A null id hashes to 0 through Kotlin's nullable hashCode extension.
        var result = id.hashCode()
        return result
    }

    /**
     * Returns true if the content of the two IStarPartialListElement objects are the same
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IStarPartialListElement) return false
        if (id != other.id) return false
        return true
    }
}
