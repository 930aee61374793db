/*
 * Heartbeat event payload with no data, typed as HEARTBEAT through its base class.
 */
package z9.drivers.softwarehouse.istar_open.om

/**
 * Unit placeholder exists because a data class needs a constructor parameter.
 */
data class IStarHeartbeatEventPayload(
        @Transient
        private var placeholder: Unit = Unit
) : IStarEventPayload(IStarEventType.HEARTBEAT) {


    override fun toString(): String {
        return "IStarHeartbeatEventPayload(" +
                "placeholder=$placeholder" +
                ")"
    }
}
