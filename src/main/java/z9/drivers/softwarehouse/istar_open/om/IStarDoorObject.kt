package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * System Configure - Doors
 *
 * Doors are where Objects partition a site. They may or may not have a physical "door".
 * They can be modelled as electronic gates. Doors have an inbound and outbound reader
 * which defines whether or not you are "outside" or "inside". Doors also have a shunt timer
 * which is a period which begins after a valid entry and during that period the door's "shunt"
 * relay is open.
 *
 */
data class IStarDoorObject(
    /**
     * Reader ID of the input side.
     */
    @SerializedName("inboundReader") var inboundReader: Int? = null,

    /**
     * Number of the Switch Monitor hardware input.
     */
    @SerializedName("switchMonitor") var switchMonitor: Int? = null,

    /**
     * Number of RTE hardware input.
     */
    @SerializedName("rteId") var rteId: Int? = null,

    /**
     * Number of the electromechanical lock relay (K1) relative to the access controller.
     */
    @SerializedName("latchRelay") var latchRelay: Int? = null,

    /**
     * Set TRUE means the door is continuously unlocked.
     */
    @SerializedName("continuousActive") var continuousActive: Boolean? = null,

    /**
     * Set TRUE means the door remotely releases upon a RTE.
     * Set FALSE means the door does not remotely release upon a RTE.
     */
    @SerializedName("unlockDoorOnRTE") var unlockDoorOnRTE: Boolean? = null,

    /**
     * Set to TRUE means the shunt relay is activated on REX.
     * Set to FALSE means no shunt relay is activated on REX.
     */
    @SerializedName("shuntDoorOnRTE") var shuntDoorOnRTE: Boolean? = null,

    /**
     * Set to TRUE used to report arm/disarm, schedule, open, and close events, as non- alarm events. That is, for real-time display only.
     * Set to FALSE means the noted arm/disarm, schedule, open and close events, are not reported.
     */
    @SerializedName("nonalarmToHost") var nonalarmToHost: Boolean? = null,

    /**
     * Between 0 .. 1024 seconds.
     * Time in seconds the door remotely released after a valid entry. After this time remotely locks the door. 0-disables, it is held in unlock continuously.
     */
    @SerializedName("delayRelock") var delayRelock: Int? = null,

    /**
     * Between 1 .. 1024 seconds.
     * Time in seconds the door is shunted after a valid entry.
     */
    @SerializedName("shuntTime") var shuntTime: Int? = null,

    /**
     * Unused for Doors. Set to 0.
     */
    @SerializedName("unlockTime") var unlockTime: Int? = null,

    /**
     * Between 0 .. 1024 seconds.
     * Time the door is held in shunt when after unlocking the door, it is not opened. This timer is extended if the door is opened. If this timer expires before the door is opened, the door automatically locks.
     */
    @SerializedName("altShuntTime") var altShuntTime: Int? = null,

    /**
     * Shunt Warning Time.
     * Warning time in seconds before the shunt timer to warn the door will relock.
     */
    @SerializedName("shuntExpWarningTime") var shuntExpWarningTime: Int? = null,

    /**
     * Between 0 .. 1024 seconds.
     * Time to reset the contact closure after being opened before the door alarms on being closed.
     */
    @SerializedName("doorCloseDebounceTime") var doorCloseDebounceTime: Int? = null,

    /**
     * Between 0 .. 1024 seconds.
     * Maximum delay time after door unlocks for the door/entrance to be opened.
     */
    @SerializedName("doorOpenGraceTime") var doorOpenGraceTime: Int? = null,

    /**
     * Unused for Doors. Set to 0.
     */
    @SerializedName("doorUnlockGraceTime") var doorUnlockGraceTime: Int? = null,

    /**
     * Options. Between 0..15
     *   0: none
     *   1: PIN
     *   2: Card
     *   4: Card AND PIN
     *   8: First Card
     */
    @SerializedName("methodId") var methodId: Int? = null,

    @SerializedName("method") var method: IStarMethodCode? = null,

    @SerializedName("methodAction") var methodAction: IStarConfigureAction? = null,

    /**
     * hh:mm Date object formatted to a long type.
     */
    @SerializedName("startTime")
    @JsonAdapter(DateTimeToSecondJsonAdapter::class)
    var methodStartTime: Date? = null,

    /**
     * hh:mm Date object formatted to a long type.
     */
    @SerializedName("endTime")
    @JsonAdapter(DateTimeToSecondJsonAdapter::class)
    var methodEndTime: Date? = null,

    @SerializedName("priority") var methodPriority: Int? = null,

    @SerializedName("isGroup") var isGroup: Boolean? = null,

    /**
     * Reader ID of the outward reader.
     */
    @SerializedName("outboundReader") var outboundReader: Int? = null,

    /**
     * Alternate shunt relay. If form C relays are required.
     */
    @SerializedName("alternateShuntRelay") var alternateShuntRelay: Int? = null,

    /**
     * Dedicated Shunt Expiration Relay (K3).
     */
    @SerializedName("shuntExpirationRelay") var shuntExpirationRelay: Int? = null,

    /**
     * Set to TRUE means the auxiliary shunt relay expires with shunt timer.
     * Set to FALSE means the auxiliary shunt relay doesn't always expire with the shunt timer.
     */
    @SerializedName("alwaysUseShuntExpireOutput") var alwaysUseShuntExpireOutput: Int? = null,

    /**
     * Set to TRUE means the request to exit the door is disabled when door is open during relock,
     * i.e., motion sensor/exit request can not reset the relock time).
     * Set to FALSE means the request to exit works as after relock
     * (i.e., exit switch causes door to unlock for another delay relock time).
     */
    @SerializedName("delayRelockWhileDoorOpen") var delayRelockWhileDoorOpen: Boolean? = null,

    /**
     * Set to TRUE means unlock the door in shunt mode after being opened, closed, reopened, and then closed again.
     */
    @SerializedName("shuntedForFullShuntTime") var shuntedForFullShuntTime: Int? = null

) : IStarConfigObject(type = IStarConfigureType.DOOR){
    override fun toString(): String =
        "IStarDoorObject(" +
                "${propertiesToString()}" +
                ", inboundReader=$inboundReader" +
                ", switchMonitor=$switchMonitor" +
                ", rteId=$rteId" +
                ", latchRelay=$latchRelay" +
                ", continuousActive=$continuousActive" +
                ", unlockDoorOnRTE=$unlockDoorOnRTE" +
                ", shuntDoorOnRTE=$shuntDoorOnRTE" +
                ", nonalarmToHost=$nonalarmToHost" +
                ", delayRelock=$delayRelock" +
                ", shuntTime=$shuntTime" +
                ", unlockTime=$unlockTime" +
                ", altShuntTime=$altShuntTime" +
                ", shuntExpWarningTime=$shuntExpWarningTime" +
                ", doorCloseDebounceTime=$doorCloseDebounceTime" +
                ", doorOpenGraceTime=$doorOpenGraceTime" +
                ", doorUnlockGraceTime=$doorUnlockGraceTime" +
                ", methodId=$methodId" +
                ", method=$method" +
                ", methodAction=$methodAction" +
                ", methodStartTime=$methodStartTime" +
                ", methodEndTime=$methodEndTime" +
                ", methodPriority=$methodPriority" +
                ", isGroup=$isGroup" +
                ", outboundReader=$outboundReader" +
                ", alternateShuntRelay=$alternateShuntRelay" +
                ", shuntExpirationRelay=$shuntExpirationRelay" +
                ", alwaysUseShuntExpireOutput=$alwaysUseShuntExpireOutput" +
                ", delayRelockWhileDoorOpen=$delayRelockWhileDoorOpen" +
                ", shuntedForFullShuntTime=$shuntedForFullShuntTime" +
                ")"
}
