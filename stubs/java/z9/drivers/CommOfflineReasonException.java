// Stand-in for the Z9 platform class CommOfflineReasonException.
package z9.drivers;

import z9.om.dev.state.CommOfflineReason;

public class CommOfflineReasonException extends Exception {
    private final CommOfflineReason reason;

    public CommOfflineReasonException(CommOfflineReason reason, String message) {
        super(message);
        this.reason = reason;
    }

    public CommOfflineReason getReason() {
        return reason;
    }
}
