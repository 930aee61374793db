/*
 * Gson maps each JSON key here to a nullable property, so absent keys stay null. Subclasses preset
 * type through this constructor.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

open class IStarConfigObject(
        @SerializedName("id")
        var id: Int? = null,

        @SerializedName("type")
        val type: IStarConfigureType? = null,

        @SerializedName("name")
        var name: String? = null,

        @SerializedName("action")
        var action: IStarConfigureAction? = null,

        @SerializedName("validate")
        var validate: Boolean? = null
) : IStarObject() {
    /**
     * Builds the shared field text that subclass toString overrides embed, so they need not list
     * these fields again.
     */
    fun propertiesToString(): String {
        return "id=$id, type=$type, name=$name, action=$action, validate=$validate"
    }
}
