// Stand-in for the Z9 platform class SyncObjSubType.
package z9.om.sync;

public enum SyncObjSubType {
    CRED_DOOR, PRIV_DOOR, DATA_FORMAT_BINARY, DATA_LAYOUT_BASIC, DEV_IO_CONTROLLER, DEV_DOOR, DEV_CRED_READER, DEV_DEV_GROUP, DEV_SENSOR, DEV_ACTUATOR
}
