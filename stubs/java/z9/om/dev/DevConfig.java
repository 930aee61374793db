// Stand-in for the Z9 platform class DevConfig.
package z9.om.dev;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import z9.om.api.DevCreationTemplateType;

@Embeddable
public class DevConfig {
    @Enumerated(EnumType.STRING)
    @Column(name = "devTemplateType")
    private DevCreationTemplateType devCreationTemplateType;

    public void setDevCreationTemplateType(DevCreationTemplateType devCreationTemplateType) {
        this.devCreationTemplateType = devCreationTemplateType;
    }
}
