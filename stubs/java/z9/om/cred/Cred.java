// Stand-in for the Z9 platform class Cred.
package z9.om.cred;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.*;
import z9.om.Account;
import z9.om.IntUnique;
import z9.om.cred.priv.PrivBinding;
import z9.om.credholder.CredHolder;

@Entity
public class Cred implements IntUnique {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;
    @ManyToOne(fetch = FetchType.EAGER)
    private CredHolder credHolder;
    @OneToMany(mappedBy = "cred")
    private List<PrivBinding> privBindings = new ArrayList<>();
    private Date effective;
    private Date expires;
    @Enumerated(EnumType.STRING)
    private CredLifecycle lifecycle;
    @Embedded
    private AllowedPrivTypes allowedPrivTypes = new AllowedPrivTypes();
    @Embedded
    private CardPin cardPin = new CardPin();
    private boolean enabled;
    @Embedded
    private DoorAccessModifiers doorAccessModifiers = new DoorAccessModifiers();

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public CredHolder getCredHolder() { return credHolder; }
    public void setCredHolder(CredHolder credHolder) { this.credHolder = credHolder; }
    public List<PrivBinding> getPrivBindings() { return privBindings; }
    public void setPrivBindings(List<PrivBinding> privBindings) { this.privBindings = privBindings; }
    public Date getEffective() { return effective; }
    public void setEffective(Date effective) { this.effective = effective; }
    public Date getExpires() { return expires; }
    public void setExpires(Date expires) { this.expires = expires; }
    public CredLifecycle getLifecycle() { return lifecycle; }
    public void setLifecycle(CredLifecycle lifecycle) { this.lifecycle = lifecycle; }
    public AllowedPrivTypes getAllowedPrivTypes() { return allowedPrivTypes; }
    public void setAllowedPrivTypes(AllowedPrivTypes allowedPrivTypes) { this.allowedPrivTypes = allowedPrivTypes; }
    public CardPin getCardPin() { return cardPin; }
    public void setCardPin(CardPin cardPin) { this.cardPin = cardPin; }
    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public DoorAccessModifiers getDoorAccessModifiers() { return doorAccessModifiers; }
    public void setDoorAccessModifiers(DoorAccessModifiers doorAccessModifiers) { this.doorAccessModifiers = doorAccessModifiers; }
}
