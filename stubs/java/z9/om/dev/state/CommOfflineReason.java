// Stand-in for the Z9 platform class CommOfflineReason.
package z9.om.dev.state;

public enum CommOfflineReason {
    AUTHENTICATION,
    GENERIC
}
