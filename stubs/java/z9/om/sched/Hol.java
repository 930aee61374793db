// Stand-in for the Z9 platform class Hol.
package z9.om.sched;

import java.sql.Date;
import java.util.HashSet;
import java.util.Set;
import javax.persistence.*;
import z9.om.IntUnique;
import z9.om.Named;

@Entity
public class Hol implements IntUnique, Named {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    private String name;
    @ManyToOne(fetch = FetchType.EAGER)
    private HolCal holCal;
    @ManyToMany
    private Set<HolType> holTypes = new HashSet<>();
    @Column(name = "holDate")
    private Date date;
    private boolean repeat;
    private int numDays;

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public HolCal getHolCal() { return holCal; }
    public void setHolCal(HolCal holCal) { this.holCal = holCal; }
    public Set<HolType> getHolTypes() { return holTypes; }
    public void setHolTypes(Set<HolType> holTypes) { this.holTypes = holTypes; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public boolean isRepeat() { return repeat; }
    public void setRepeat(boolean repeat) { this.repeat = repeat; }
    public int getNumDays() { return numDays; }
    public void setNumDays(int numDays) { this.numDays = numDays; }
}
