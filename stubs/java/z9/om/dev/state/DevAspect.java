// Stand-in for the Z9 platform class DevAspect.
package z9.om.dev.state;

public enum DevAspect {
    DOOR_OPEN,
    DOOR_FORCED,
    DOOR_HELD,
    DOOR_UNLOCKED,
    ACTIVITY,
    SUPERVISION,
    COMM,
    COMM_ENCRYPTION,
    DOOR_MODE,
    TAMPER,
    BATTERY,
    POWER
}
