/*
 * Holds a personnel configuration record that Gson maps to and from JSON. Each field is tied to
 * its JSON key by @SerializedName and stays null when that key is absent. The superclass is built
 * with the PERSONNEL configure type. toString puts the superclass's propertiesToString output
 * ahead of this class's own fields.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarPersonnelObject(
    @SerializedName("noticed")
    var noticed: Boolean? = null,

    @SerializedName("credentialList")
    var credentialList: List<IStarCredentialElement>? = null,

    @SerializedName("clearanceList")
    var clearanceList: List<IStarClearanceListElement>? = null,

    @SerializedName("isPinOnly")
    var isPinOnly: Boolean? = null,

    @SerializedName("disabled")
    var disabled: Boolean? = null,

    @SerializedName("adaAltShunt")
    var adaAltShunt: Boolean? = null,

    @SerializedName("adaPinExempt")
    var adaPinExempt: Boolean? = null
) : IStarConfigObject(type = IStarConfigureType.PERSONNEL) {
    /**
     * Replaces the generated data-class toString, which would list only the constructor properties
     * and leave out anything the base class holds.
     */
    override fun toString(): String {
        return "${IStarPersonnelObject::class.java.simpleName}(${super.propertiesToString()}, " +
                    "noticed=${noticed}, " +
                    "credentialList=${credentialList}, " +
                    "clearanceList=${clearanceList}, " +
                    "isPinOnly=${isPinOnly}, " +
                    "disabled=${disabled}, " +
                    "adaAltShunt=${adaAltShunt}, " +
                    "adaPinExempt=${adaPinExempt})"
    }
}
