// Stand-in for the Z9 platform class Controller.
package z9.om.dev.types;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import z9.om.dev.Dev;
import z9.om.dev.DevType;

@Entity
public class Controller extends Dev {
    private String timeZone;
    private Boolean ignoreDaylightSavings;
    @Embedded
    private ControllerConfig controllerConfig = new ControllerConfig();

    public Controller() {
        super(DevType.IO_CONTROLLER);
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Boolean getIgnoreDaylightSavings() {
        return ignoreDaylightSavings;
    }

    public void setIgnoreDaylightSavings(Boolean ignoreDaylightSavings) {
        this.ignoreDaylightSavings = ignoreDaylightSavings;
    }

    public ControllerConfig getControllerConfig() {
        return controllerConfig;
    }
}
