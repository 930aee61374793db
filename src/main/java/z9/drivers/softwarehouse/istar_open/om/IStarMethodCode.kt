package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * Enum of supported iStar control opcodes for applying control actions on doors and outputs.
 *
 * The [IStarMethodCode] enum represents the possible operation codes for controlling doors and outputs in the IStar system.
 *
 * @property LOCK_DOOR Represents a command to lock a door.
 * @property UNLOCK_DOOR Represents a command to unlock a door.
 * @property MOM_UNLOCK_DOOR Represents a command to momentarily unlock a door.
 * @property SECURE_DOOR Represents a command to secure a door.
 * @property BACKUP_DATABASE Represents a command to backup the iStar database.
 * @property CLEAR_DATABASE Represents a command to clear the iStar database.
 * @property ACTIVATE_OUTPUT Represents a command to activate an output.
 * @property DEACTIVATE_OUTPUT Represents a command to deactivate an output.
 * @property PULSE_OUTPUT Represents a command to pulse an output.
 */
enum class IStarMethodCode {
    @SerializedName("lock")
    LOCK_DOOR,

    @SerializedName("unlock")
    UNLOCK_DOOR,

    @SerializedName("momUnlock")
    MOM_UNLOCK_DOOR,

    @SerializedName("secure")
    SECURE_DOOR,

    @SerializedName("backupDatabase")
    BACKUP_DATABASE,

    @SerializedName("clearDatabase")
    CLEAR_DATABASE,

    // Manual Output control
    @SerializedName("activate")
    ACTIVATE_OUTPUT,

    @SerializedName("deactivate")
    DEACTIVATE_OUTPUT,

    @SerializedName("pulse")
    PULSE_OUTPUT
}
