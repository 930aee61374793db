// Stand-in for the Z9 platform class SupervisionState.
package z9.om.dev.state;

public enum SupervisionState {
    NORMAL,
    FAULT_CUT,
    FAULT_SHORT,
    FAULT
}
