// Stand-in for the Z9 platform class CredHolder.
package z9.om.credholder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.*;
import z9.om.Account;
import z9.om.IntUnique;
import z9.om.Named;
import z9.om.cred.Cred;
import z9.om.cred.DoorAccessModifiers;
import z9.om.cred.priv.PrivBinding;

@Entity
public class CredHolder implements IntUnique, Named {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    private String name;
    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;
    private boolean enabled;
    private Date effective;
    private Date expires;
    @Embedded
    private DoorAccessModifiers doorAccessModifiers = new DoorAccessModifiers();
    @OneToMany(mappedBy = "credHolder")
    private List<Cred> creds = new ArrayList<>();
    @OneToMany(mappedBy = "credHolder")
    private List<PrivBinding> privBindings = new ArrayList<>();

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public Date getEffective() { return effective; }
    public void setEffective(Date effective) { this.effective = effective; }
    public Date getExpires() { return expires; }
    public void setExpires(Date expires) { this.expires = expires; }
    public DoorAccessModifiers getDoorAccessModifiers() { return doorAccessModifiers; }
    public void setDoorAccessModifiers(DoorAccessModifiers doorAccessModifiers) { this.doorAccessModifiers = doorAccessModifiers; }
    public List<Cred> getCreds() { return creds; }
    public void setCreds(List<Cred> creds) { this.creds = creds; }
    public List<PrivBinding> getPrivBindings() { return privBindings; }
    public void setPrivBindings(List<PrivBinding> privBindings) { this.privBindings = privBindings; }
}
