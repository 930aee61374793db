// Stand-in for the Z9 platform class ControllerConfig.
package z9.om.dev.types;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import z9.om.api.DevCreationTemplateType;

@Embeddable
public class ControllerConfig {
    @Enumerated(EnumType.STRING)
    @Column(name = "controllerTemplateType")
    private DevCreationTemplateType devCreationTemplateType;
    private Boolean devInitiatesConnection;
    @Column(name = "controllerLanguage")
    private String language;

    public void setDevCreationTemplateType(DevCreationTemplateType devCreationTemplateType) {
        this.devCreationTemplateType = devCreationTemplateType;
    }

    public void setDevInitiatesConnection(Boolean devInitiatesConnection) {
        this.devInitiatesConnection = devInitiatesConnection;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
