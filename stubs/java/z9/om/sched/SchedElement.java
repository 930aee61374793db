// Stand-in for the Z9 platform class SchedElement.
package z9.om.sched;

import java.sql.Time;
import java.util.HashSet;
import java.util.Set;
import javax.persistence.*;
import z9.om.IntUnique;

@Entity
public class SchedElement implements IntUnique {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    @ManyToOne(fetch = FetchType.EAGER)
    private Sched sched;
    @ElementCollection(fetch = FetchType.EAGER)
    @Enumerated(EnumType.STRING)
    private Set<SchedDay> schedDays = new HashSet<>();
    private boolean holidays;
    @ManyToMany
    private Set<HolType> holTypes = new HashSet<>();
    private Time start;
    private Time stop;

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public Sched getSched() { return sched; }
    public void setSched(Sched sched) { this.sched = sched; }
    public Set<SchedDay> getSchedDays() { return schedDays; }
    public void setSchedDays(Set<SchedDay> schedDays) { this.schedDays = schedDays; }
    public boolean isHolidays() { return holidays; }
    public void setHolidays(boolean holidays) { this.holidays = holidays; }
    public Set<HolType> getHolTypes() { return holTypes; }
    public void setHolTypes(Set<HolType> holTypes) { this.holTypes = holTypes; }
    public Time getStart() { return start; }
    public void setStart(Time start) { this.start = start; }
    public Time getStop() { return stop; }
    public void setStop(Time stop) { this.stop = stop; }
}
