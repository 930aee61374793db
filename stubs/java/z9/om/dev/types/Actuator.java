// Stand-in for the Z9 platform class Actuator.
package z9.om.dev.types;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import z9.om.dev.Dev;
import z9.om.dev.DevType;

@Entity
public class Actuator extends Dev {
    @Embedded
    private ActuatorConfig actuatorConfig = new ActuatorConfig();

    public Actuator() {
        super(DevType.ACTUATOR);
    }

    public ActuatorConfig getActuatorConfig() {
        return actuatorConfig;
    }
}
