// Stand-in for the Z9 platform class ScheduledDoorModePolicy.
package z9.om.policy.templated;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import z9.om.dev.types.DoorModeType;
import z9.om.policy.PolicyTemplateType;
import z9.om.sched.Sched;

@Entity
public class ScheduledDoorModePolicy extends TemplatedPolicy {
    @Enumerated(EnumType.STRING)
    private DoorModeType doorModeType;
    @ManyToOne(fetch = FetchType.EAGER)
    private Sched sched;

    public ScheduledDoorModePolicy() {
        super(PolicyTemplateType.SCHEDULED_DOOR_MODE);
    }

    public DoorModeType getDoorModeType() {
        return doorModeType;
    }

    public void setDoorModeType(DoorModeType doorModeType) {
        this.doorModeType = doorModeType;
    }

    public Sched getSched() {
        return sched;
    }

    public void setSched(Sched sched) {
        this.sched = sched;
    }
}
