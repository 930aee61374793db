// Stand-in for the Z9 platform class DoorHeldAlarmPolicy.
package z9.om.policy.templated;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import z9.om.dev.types.Actuator;
import z9.om.policy.PolicyTemplateType;

@Entity
public class DoorHeldAlarmPolicy extends TemplatedPolicy {
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "heldAlarmActuator_unid")
    private Actuator actuator;

    public DoorHeldAlarmPolicy() {
        super(PolicyTemplateType.DOOR_HELD_ALARM);
    }

    public Actuator getActuator() {
        return actuator;
    }

    public void setActuator(Actuator actuator) {
        this.actuator = actuator;
    }
}
