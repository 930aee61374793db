// Stand-in for the Z9 platform class DoorModeStaticState.
package z9.om.dev.types;

public enum DoorModeStaticState {
    LOCKED,
    UNLOCKED,
    ACCESS_CONTROLLED
}
