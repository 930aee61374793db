package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * Describes the action to perform on an object type.
 */
enum class IStarConfigureAction {
    /**
     * Clear the current setting of an object.
     */
    @SerializedName("unset")
    UNSET,

    /**
     * Add a new object to the system.
     */
    @SerializedName("add")
    ADD,

    /**
     * Retrieve an existing object from the system.
     */
    @SerializedName("get")
    GET,

    /**
     * Remove an existing object from the system.
     */
    @SerializedName("remove")
    REMOVE,

    /**
     * Update an existing object record with new details.
     */
    @SerializedName("modify")
    MODIFY,

    /**
     * Indicate an operation to be executed on an object.
     */
    @SerializedName("execute")
    EXECUTE
}
