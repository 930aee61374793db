// Stand-in for the Z9 platform class TamperState.
package z9.om.dev.state;

public enum TamperState {
    NORMAL,
    TAMPER
}
