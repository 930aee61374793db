// Stand-in for the Z9 platform class ActivityState.
package z9.om.dev.state;

public enum ActivityState {
    ACTIVE,
    INACTIVE
}
