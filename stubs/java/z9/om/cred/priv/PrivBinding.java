// Stand-in for the Z9 platform class PrivBinding.
package z9.om.cred.priv;

import java.util.Date;
import javax.persistence.*;
import z9.om.IntUnique;
import z9.om.cred.Cred;
import z9.om.credholder.CredHolder;
import z9.om.dev.Dev;
import z9.om.sched.SchedRestriction;

@Entity
public class PrivBinding implements IntUnique {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    @ManyToOne(fetch = FetchType.EAGER)
    private CredHolder credHolder;
    @ManyToOne(fetch = FetchType.EAGER)
    private Cred cred;
    @ManyToOne(fetch = FetchType.EAGER)
    private Priv priv;
    @ManyToOne(fetch = FetchType.EAGER)
    private Dev devAsDoorAccessPriv;
    @Embedded
    private SchedRestriction schedRestriction = new SchedRestriction();
    private Date effective;
    private Date expires;

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public CredHolder getCredHolder() { return credHolder; }
    public void setCredHolder(CredHolder credHolder) { this.credHolder = credHolder; }
    public Cred getCred() { return cred; }
    public void setCred(Cred cred) { this.cred = cred; }
    public Priv getPriv() { return priv; }
    public void setPriv(Priv priv) { this.priv = priv; }
    public Dev getDevAsDoorAccessPriv() { return devAsDoorAccessPriv; }
    public void setDevAsDoorAccessPriv(Dev devAsDoorAccessPriv) { this.devAsDoorAccessPriv = devAsDoorAccessPriv; }
    public SchedRestriction getSchedRestriction() { return schedRestriction; }
    public void setSchedRestriction(SchedRestriction schedRestriction) { this.schedRestriction = schedRestriction; }
    public Date getEffective() { return effective; }
    public void setEffective(Date effective) { this.effective = effective; }
    public Date getExpires() { return expires; }
    public void setExpires(Date expires) { this.expires = expires; }

    @Override
    public String toString() { return "PrivBinding[" + unid + "]"; }
}
