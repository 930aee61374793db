/*
 * Credential entry for Gson. Activation and expiration go through DateTimeToSecondJsonAdapter
 * instead of Gson's default Date handling. Card number, facility code and issue code each sit
 * beside their own offset field.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * As a data class, its equals, hashCode and copy cover all nine properties. Every property
 * defaults to null, so a partially filled element is valid to build.
 */
data class IStarCredentialElement(
        @SerializedName("activation")
        @JsonAdapter(DateTimeToSecondJsonAdapter::class)
        var activation: Date? = null,

        @SerializedName("expiration")
        @JsonAdapter(DateTimeToSecondJsonAdapter::class)
        var expiration: Date? = null,

        @SerializedName("cardNumber")
        var cardNumber: Int? = null,

        @SerializedName("cardNumberOffset")
        var cardNumberOffset: Int? = null,

        @SerializedName("facilityCode")
        var facilityCode: Int? = null,

        @SerializedName("facilityCodeOffset")
        var facilityCodeOffset: Int? = null,

        @SerializedName("issueCode")
        var issueCode: Int? = null,

        @SerializedName("issueCodeOffset")
        var issueCodeOffset: Int? = null,

        @SerializedName("pin")
        var pin: Int? = null
)
