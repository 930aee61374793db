/*
 * Names the special-purpose input kinds, each tied to an exact JSON string by @SerializedName.
 * Gson matches these strings case-sensitively when it reads them.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

enum class IStarSpecialPurpose {
    @SerializedName("tamper")
    TAMPER,

    @SerializedName("powerFailure")
    POWER_FAILURE,

    @SerializedName("batteryLow")
    BATTERY_LOW,

    @SerializedName("temperatureAlarm")
    TEMPERATURE_ALARM,

    /**
     * The JSON string keeps the mixed-case spelling "eMMCInput", so incoming values must use that
     * exact casing.
     */
    @SerializedName("eMMCInput")
    EMMC_INPUT,

    @SerializedName("securityViolationAlarm")
    SECURITY_VIOLATION_ALARM,

    @SerializedName("rs485Port1Status")
    RS485_PORT1_STATUS,

    @SerializedName("rs485Port2Status")
    RS485_PORT2_STATUS,

    @SerializedName("commFailure")
    COMM_FAILURE,

    @SerializedName("commFailure2ndProcessor")
    COMM_FAILURE_2ND_PROCESSOR
}
