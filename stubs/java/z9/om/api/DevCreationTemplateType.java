// Stand-in for the Z9 platform class DevCreationTemplateType.
package z9.om.api;

public enum DevCreationTemplateType {
    IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN,
    IO_CONTROLLER_GENERIC
}
