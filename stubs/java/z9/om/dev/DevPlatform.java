// Stand-in for the Z9 platform class DevPlatform.
package z9.om.dev;

public enum DevPlatform {
    SOFTWARE_HOUSE_ISTAR_OPEN
}
