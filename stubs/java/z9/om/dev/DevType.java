// Stand-in for the Z9 platform class DevType.
package z9.om.dev;

public enum DevType {
    IO_CONTROLLER,
    CRED_READER,
    SENSOR,
    ACTUATOR,
    DOOR,
    DEV_GROUP
}
