/*
 * Enum of card format parts whose lookup reuses the same names Gson reads and writes.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * Parts of an iSTAR card format, resolvable from their serialized name.
 */
enum class IStarCardFormatTag {

    @SerializedName("facilityCode")
    FACILITY_CODE,

    @SerializedName("cardNumber")
    CARD_NUMBER,

    @SerializedName("maskParity")
    MASKED_PARITY,

    @SerializedName("siteCode")
    SITE_CODE;

    companion object {
        /**
         * Built once from the annotations, keyed by each constant's serialized name, so
         * fromSerializedName("maskParity") gives MASKED_PARITY and an unknown name gives null.
         */
        private val map = values().associateBy { it.getSerializedName() }

        fun fromSerializedName(serializedName: String) = map[serializedName]

        private fun IStarCardFormatTag.getSerializedName()
            = javaClass.getField(name).getAnnotation(SerializedName::class.java).value
    }
}
