package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * Enum of [IStarMessage] types available in the IStar Message API
 *
 * The [IStarMessageType] enum represents the type of an IStar message. The type is typically used to indicate
 * whether the message contains a command or an event.
 *
 * @property COMMAND Represents a command message.
 * @property EVENT Represents an event message.
 *
 * @see IStarMessage
 */
enum class IStarMessageType {
    @SerializedName("command")
    COMMAND,

    @SerializedName("event")
    EVENT
}
