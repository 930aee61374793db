// Stand-in for the Z9 platform class DevCreationTemplateDataFactory.
package z9.db.importexport.demodata;

import java.util.List;
import z9.om.api.DevCreationTemplateParams;
import z9.om.api.DevCreationTemplateType;
import z9.om.cred.datalayout.DataLayout;

public interface DevCreationTemplateDataFactory {
    DevCreationTemplateParams createDevCreationTemplateParams(DevCreationTemplateType type);

    DevCreationTemplateData createTemplateData(Long nodeId, String language,
            DevCreationTemplateParams devCreationTemplateParams, List<DataLayout> dataLayouts);
}
