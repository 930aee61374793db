// Stand-in for the Z9 platform class Priv.
package z9.om.cred.priv;

import javax.persistence.*;
import z9.om.Account;
import z9.om.IntUnique;
import z9.om.Named;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class Priv implements IntUnique, Named {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    private String name;
    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;
    @Enumerated(EnumType.STRING)
    private PrivType privType;

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public PrivType getPrivType() { return privType; }
    public void setPrivType(PrivType privType) { this.privType = privType; }
}
