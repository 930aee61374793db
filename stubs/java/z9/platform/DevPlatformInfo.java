// Stand-in for the Z9 platform class DevPlatformInfo.
package z9.platform;

import java.util.Map;
import z9.db.importexport.demodata.DevCreationTemplateDataFactory;
import z9.om.api.DevCreationTemplateType;
import z9.om.dev.DevPlatform;

public class DevPlatformInfo {
    private final DevPlatform devPlatform;
    private final Map<DevCreationTemplateType, Class<? extends DevCreationTemplateDataFactory>> factories;

    public DevPlatformInfo(DevPlatform devPlatform,
            Map<DevCreationTemplateType, Class<? extends DevCreationTemplateDataFactory>> factories) {
        this.devPlatform = devPlatform;
        this.factories = Map.copyOf(factories);
    }

    public DevCreationTemplateDataFactory createFactory(DevCreationTemplateType type) {
        Class<? extends DevCreationTemplateDataFactory> cls = factories.get(type);
        if (cls == null) {
            return null;
        }
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot instantiate " + cls.getName(), e);
        }
    }
}
