// Stand-in for the Z9 platform class SensorConfig.
package z9.om.dev.types;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import z9.om.dev.Supervision;

@Embeddable
public class SensorConfig {
    @ManyToOne(fetch = FetchType.EAGER)
    private Supervision supervision;
    @Column(name = "sensorInvert")
    private Boolean invert;
    private Integer debounce;

    public Supervision getSupervision() {
        return supervision;
    }

    public void setSupervision(Supervision supervision) {
        this.supervision = supervision;
    }

    public boolean isInvert() {
        return Boolean.TRUE.equals(invert);
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public Integer getDebounce() {
        return debounce;
    }

    public void setDebounce(Integer debounce) {
        this.debounce = debounce;
    }
}
