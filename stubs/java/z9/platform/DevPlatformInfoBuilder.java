// Stand-in for the Z9 platform class DevPlatformInfoBuilder.
package z9.platform;

import java.util.EnumMap;
import java.util.Map;
import z9.db.importexport.demodata.DevCreationTemplateDataFactory;
import z9.om.api.DevCreationTemplateType;
import z9.om.dev.DevPlatform;

public class DevPlatformInfoBuilder {
    private final DevPlatform devPlatform;
    private final Map<DevCreationTemplateType, Class<? extends DevCreationTemplateDataFactory>> factories =
            new EnumMap<>(DevCreationTemplateType.class);

    public DevPlatformInfoBuilder(DevPlatform devPlatform) {
        this.devPlatform = devPlatform;
    }

    public DevPlatformInfoBuilder add(DevCreationTemplateType type, Class<? extends DevCreationTemplateDataFactory> factory) {
        factories.put(type, factory);
        return this;
    }

    public DevPlatformInfo build() {
        return new DevPlatformInfo(devPlatform, factories);
    }
}
