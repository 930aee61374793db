// Stand-in for the Z9 platform class DevCreationTemplateData.
package z9.db.importexport.demodata;

import org.hibernate.Session;
import z9.om.Account;
import z9.om.Node;
import z9.om.api.DevCreationTemplateParams;
import z9.om.dev.Dev;

public abstract class DevCreationTemplateData {
    private final String language;
    private final DevCreationTemplateParams devCreationTemplateParams;

    public DevCreationTemplateData(Long nodeId, String language, DevCreationTemplateParams devCreationTemplateParams) {
        this.language = language;
        this.devCreationTemplateParams = devCreationTemplateParams;
    }

    public String getLanguage() {
        return language;
    }

    public DevCreationTemplateParams getDevCreationTemplateParams() {
        return devCreationTemplateParams;
    }

    // Builds the template's devices (unsaved) under parentDev; the caller persists them.
    public abstract DevCreationTemplateDataResult generateData(Session session, Node node, Dev parentDev, Account account);
}
