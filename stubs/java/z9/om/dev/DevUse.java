// Stand-in for the Z9 platform class DevUse.
package z9.om.dev;

public enum DevUse {
    SENSOR_TAMPER,
    SENSOR_BATTERY,
    SENSOR_POWER,
    SENSOR_TEMPERATURE,
    DOOR_EXIT,
    CRED_READER_DOOR,
    ACTUATOR_DOOR_STRIKE,
    SENSOR_REX,
    SENSOR_DOOR_CONTACT
}
