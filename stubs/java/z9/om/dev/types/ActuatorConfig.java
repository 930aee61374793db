// Stand-in for the Z9 platform class ActuatorConfig.
package z9.om.dev.types;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ActuatorConfig {
    @Column(name = "actuatorInvert")
    private Boolean invert;
    private Integer defaultPulse;

    public boolean isInvert() {
        return Boolean.TRUE.equals(invert);
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public Integer getDefaultPulse() {
        return defaultPulse;
    }

    public void setDefaultPulse(Integer defaultPulse) {
        this.defaultPulse = defaultPulse;
    }
}
