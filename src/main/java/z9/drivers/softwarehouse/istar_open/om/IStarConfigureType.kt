package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * Describes the various logical types of configure command
 * messages that the system can generate or process.
 */
enum class IStarConfigureType {

    /**
     * Used to carry out configuration of a Host door.
     * It is assumed that only "get" operations will be required.
     */
    @SerializedName("door")
    DOOR,

    /**
     * Used to carry out configuration of Host time specifications
     * (InputLockout and OutputDuration).
     */
    @SerializedName("timeSpec")
    TIME_SPEC,

    /**
     * Used to carry out configuration of Host clearances.
     */
    @SerializedName("clearance")
    CLEARANCE,

    /**
     * Used to carry out configuration of Host personnel records
     * (PAN Codes and card holder details: name, title, Supported Access Levels,
     * group, personal details, photo, related details).
     */
    @SerializedName("personnel")
    PERSONNEL,

    /**
     * Used to carry out configuration of Host Readers.
     * It is assumed that only GET and MODIFY messages are used.
     */
    @SerializedName("reader")
    READER,

    /**
     * Used to carry out configuration of Host card formats.
     * It is assumed that only GET operations will be required.
     */
    @SerializedName("cardFormat")
    CARD_FORMAT,

    /**
     * Used to specify configuration of the Web Server displays.
     * Typically these will be produced by iSTAR-Net.
     */
    @SerializedName("web")
    WEB,

    /**
     * Used to control or report the system state, for example,
     * "arm system", "disarm system", "report system state".
     */
    @SerializedName("systemState")
    SYSTEM_STATE,

    /**
     * Used to carry out configuration of system Holidays.
     */
    @SerializedName("holiday")
    HOLIDAY,

    /**
     * Used to carry out configuration of interface interaction.
     */
    @SerializedName("group")
    GROUP,

    /**
     * Used to carry out configuration of the Host system configuration control
     * commands - for example, to toggle firmware download on/off, to force a
     * download, to shut-down and reboot, to send the Host a .CAB file containing
     * action definitions and passwords, to gather stats from the system and
     * data from the hardware.
     */
    @SerializedName("configuration")
    CONFIGURATION,

    /**
     * Used to carry out configuration of Host time zones.
     */
    @SerializedName("timeZone")
    TIMEZONE,

    /**
     * Used to carry out configuration of Host inputs.
     */
    @SerializedName("input")
    INPUT,

    /**
     * Used to carry out configuration of Host outputs.
     */
    @SerializedName("output")
    OUTPUT,

    /**
     * Used to carry out configuration of the Host heartbeat.
     */
    @SerializedName("heartbeat")
    HEARTBEAT,

    /**
     * Access Control Module element
     */
    @SerializedName("acm")
    ACM,

    /**
     * Reader Led element
     */
    @SerializedName("readerLed")
    READER_LED,

    /**
     * EventObject element
     */
    @SerializedName("eventObject")
    EVENT;

    companion object {
        private val map: Map<String, IStarConfigureType> = values().associateBy { it.serializedName }

        fun fromSerializedName(serializedName: String): IStarConfigureType? {
            return IStarConfigureType.map[serializedName]
        }

        // Reads the value of the @SerializedName annotation on the enum constant
        private val IStarConfigureType.serializedName: String
            get() {
                return this.javaClass.getField(this.name).getAnnotation(SerializedName::class.java).value
            }
    }
}
