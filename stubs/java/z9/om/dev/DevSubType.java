// Stand-in for the Z9 platform class DevSubType.
package z9.om.dev;

public enum DevSubType {
    IO_CONTROLLER_SUB,
    DEV_GROUP_DOOR
}
