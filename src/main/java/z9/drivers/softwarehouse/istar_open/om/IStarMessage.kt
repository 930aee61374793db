package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * IStar Driver top-level message object, that wraps an [IStarPayload] and stores metadata about the payload, is part of the IStar Message API.
 *
 * The [IStarMessage] object is the top-level object used to wrap all IStar messages, both commands and events. It contains metadata
 * about the message, including the version, timestamp, message type, and origin.
 *
 * @property from The origin of the message.
 * @property timestamp The timestamp of the message.
 * @property version The version of the IStar message API.
 * @property type The type of the message. The [type] is either [IStarMessageType.COMMAND] or [IStarMessageType.EVENT].
 * @property payload The payload of the message. The payload is the object that contains the actual data of the message.
 *
 * @see IStarCommandPayload
 * @see IStarPayload
 * @see IStarMessageType
 */
data class IStarMessage(

    @SerializedName("from")
    var from: String? = null,

    @SerializedName("timestamp")
    var timestamp: Long? = null,

    @SerializedName("version")
    var version: Int? = null,

    @SerializedName("type")
    var type: IStarMessageType? = null,

    @SerializedName("payload")
    var payload: IStarPayload? = null

) {
    companion object {
        const val VERSION = 1
    }
}
