// Stand-in for the Z9 platform class Evt.
package z9.om.evt;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import javax.persistence.*;
import z9.om.IntUnique;
import z9.om.cred.Cred;
import z9.om.credholder.CredHolder;
import z9.om.dev.Dev;

@Entity
public class Evt implements IntUnique {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    private Date hwDateTime;
    private Date dbDateTime;
    @ManyToOne(fetch = FetchType.EAGER)
    private Dev dev;
    @ManyToOne(fetch = FetchType.EAGER)
    private CredHolder credHolder;
    @ManyToOne(fetch = FetchType.EAGER)
    private Cred cred;
    @Enumerated(EnumType.STRING)
    private EvtCode evtCode;
    @Enumerated(EnumType.STRING)
    private EvtSubCode evtSubCode;
    @ElementCollection(fetch = FetchType.EAGER)
    @Enumerated(EnumType.STRING)
    private Set<EvtModifier> modifiers = new HashSet<>();

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public Date getHwDateTime() { return hwDateTime; }
    public void setHwDateTime(Date hwDateTime) { this.hwDateTime = hwDateTime; }
    public Date getDbDateTime() { return dbDateTime; }
    public void setDbDateTime(Date dbDateTime) { this.dbDateTime = dbDateTime; }
    public Dev getDev() { return dev; }
    public void setDev(Dev dev) { this.dev = dev; }
    public CredHolder getCredHolder() { return credHolder; }
    public void setCredHolder(CredHolder credHolder) { this.credHolder = credHolder; }
    public Cred getCred() { return cred; }
    public void setCred(Cred cred) { this.cred = cred; }
    public EvtCode getEvtCode() { return evtCode; }
    public void setEvtCode(EvtCode evtCode) { this.evtCode = evtCode; }
    public EvtSubCode getEvtSubCode() { return evtSubCode; }
    public void setEvtSubCode(EvtSubCode evtSubCode) { this.evtSubCode = evtSubCode; }
    public Set<EvtModifier> getModifiers() { return modifiers; }
    public void setModifiers(Set<EvtModifier> modifiers) { this.modifiers = modifiers; }

    @Override
    public String toString() {
        return "Evt[" + unid + " " + evtCode + " " + evtSubCode + " modifiers=" + modifiers + " hw=" + hwDateTime + " db=" + dbDateTime
            + " dev=" + (dev == null ? null : dev.getUnid()) + " credHolder=" + (credHolder == null ? null : credHolder.getUnid())
            + " cred=" + (cred == null ? null : cred.getUnid()) + "]";
    }
}
