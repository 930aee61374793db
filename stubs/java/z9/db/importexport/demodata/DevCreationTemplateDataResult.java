// Stand-in for the Z9 platform class DevCreationTemplateDataResult.
package z9.db.importexport.demodata;

import java.util.List;
import z9.om.dev.Dev;

public class DevCreationTemplateDataResult {
    private final List<Dev> devs;

    public DevCreationTemplateDataResult(List<Dev> devs) {
        this.devs = devs;
    }

    public List<Dev> getDevs() {
        return devs;
    }
}
