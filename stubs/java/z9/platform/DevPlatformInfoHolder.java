// Stand-in for the Z9 platform class DevPlatformInfoHolder.
package z9.platform;

public interface DevPlatformInfoHolder {
    DevPlatformInfo getInstance();
}
