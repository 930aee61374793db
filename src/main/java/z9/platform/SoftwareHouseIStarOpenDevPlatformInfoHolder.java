/*
 * Describes the SOFTWARE_HOUSE_ISTAR_OPEN device platform by pairing its one IO controller
 * creation template type with that template's data factory class, building the description once
 * when the class loads.
 */
package z9.platform;

import z9.obfuscation.NoObfuscate;
import z9.obfuscation.NoObfuscateReason;
import z9.om.api.DevCreationTemplateType;
import z9.om.dev.DevPlatform;
import z9.platform.softwarehouse.istaropen.DevCreationTemplateData_SOFTWARE_HOUSE_ISTAR_OPEN;

@NoObfuscate(reason = NoObfuscateReason.REFLECTION)
final public class SoftwareHouseIStarOpenDevPlatformInfoHolder implements DevPlatformInfoHolder {

    /**
     * Built once in the static initializer, so every getInstance call returns this same shared
     * object rather than a new build.
     */
    private static final DevPlatformInfo INSTANCE = new DevPlatformInfoBuilder(DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN)
            .add(DevCreationTemplateType.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN, DevCreationTemplateData_SOFTWARE_HOUSE_ISTAR_OPEN.Factory.class)
            .build();

    @Override
    public DevPlatformInfo getInstance() {
        return INSTANCE;
    }
}
