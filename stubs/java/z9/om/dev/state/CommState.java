// Stand-in for the Z9 platform class CommState.
package z9.om.dev.state;

public enum CommState {
    ONLINE
}
