// Stand-in for the Z9 platform class ActuatorRef.
package z9.xml;

import z9.om.dev.types.Actuator;

public class ActuatorRef {
    private final String text;

    public ActuatorRef(Actuator actuator) {
        text = "Actuator[" + actuator.getUnid() + " " + actuator.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
