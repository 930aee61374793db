/*
 * Gson-mapped masked-parity tag data with a parity location, an even-parity flag and the masked
 * bytes kept as a string, tagged MASKED_PARITY.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarCardFormatData_MaskedParity(
    @SerializedName("parityLocation")
    var parityLocation: Int? = null,
    @SerializedName("evenParity")
    var evenParity: Boolean? = null,
    @SerializedName("maskedBytes")
    var maskedBytes: String? = null
) : IStarCardFormatData(IStarCardFormatTag.MASKED_PARITY)
