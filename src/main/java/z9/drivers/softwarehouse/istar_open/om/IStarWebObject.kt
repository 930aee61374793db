/*
 * A WEB config object that holds a username and a password as nullable strings, and its toString
 * prints both after the inherited properties.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarWebObject(
    @SerializedName("username")
    var username: String? = null,

    @SerializedName("password")
    var password: String? = null
) : IStarConfigObject(
    type = IStarConfigureType.WEB
) {
    override fun toString(): String {
        return "IStarWebObject(" + super.propertiesToString() + ", username=" + username + ", password=" + password +
            ")"
    }
}
