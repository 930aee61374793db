// Stand-in for the Z9 platform class PolicyTemplateType.
package z9.om.policy;

public enum PolicyTemplateType {
    DOOR_HELD_WARNING_ALARM,
    DOOR_HELD_ALARM,
    SCHEDULED_DOOR_MODE
}
