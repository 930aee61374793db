// Stand-in for the Z9 platform class SchedRestriction.
package z9.om.sched;

import javax.persistence.*;

@Embeddable
public class SchedRestriction {
    @ManyToOne(fetch = FetchType.EAGER)
    private Sched sched;

    public Sched getSched() { return sched; }
    public void setSched(Sched sched) { this.sched = sched; }

    public boolean isEmpty() { return sched == null; }
}
