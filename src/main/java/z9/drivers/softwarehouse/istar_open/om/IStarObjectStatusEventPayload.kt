package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * The object status event.
 *
 * @property id Unique device ID of the object in the iStar controller.
 * @property code Numeric code that specifies the status code of the object.
 * @property objectType Object type of the device.
 *
 * @see IStarEventPayload
 */
data class IStarObjectStatusEventPayload(

    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("code")
    var code: Int? = null,

    @SerializedName("objectType")
    var objectType: IStarConfigureType? = null

) : IStarEventPayload(
        type = IStarEventType.OBJECT_STATUS)
