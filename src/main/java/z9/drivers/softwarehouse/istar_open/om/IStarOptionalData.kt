package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * Optional data for configure operations.
 *
 * The [validate] flag requests validation of the supplied object.
 *
 * The [download] flag requests download of the supplied object to the controller.
 */
data class IStarOptionalData(

    @SerializedName("validate")
    var validate: Boolean? = null,

    @SerializedName("download")
    var download: Boolean? = null

)
