// Stand-in for the Z9 platform class BatteryState.
package z9.om.dev.state;

public enum BatteryState {
    NORMAL,
    LOW
}
