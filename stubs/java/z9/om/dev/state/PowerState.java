// Stand-in for the Z9 platform class PowerState.
package z9.om.dev.state;

public enum PowerState {
    NORMAL,
    FAIL
}
