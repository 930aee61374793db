/*
 * Lists ACM variants. Gson reads and writes each constant as its SerializedName string.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarAcmType {
    @SerializedName("acmV1")
    ACM_V1,

    @SerializedName("acmV2")
    ACM_V2,

    @SerializedName("acmSEV1")
    ACM_SE_V1,

    @SerializedName("acmSEV2")
    ACM_SE_V2
}
