// Stand-in for the Z9 platform class DataLayout.
package z9.om.cred.datalayout;

import javax.persistence.*;
import z9.om.Account;
import z9.om.IntUnique;
import z9.om.Named;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class DataLayout implements IntUnique, Named {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    private String name;
    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;
    private boolean enabled;

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
