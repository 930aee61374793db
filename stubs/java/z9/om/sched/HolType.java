// Stand-in for the Z9 platform class HolType.
package z9.om.sched;

import javax.persistence.*;
import z9.om.Account;
import z9.om.IntUnique;
import z9.om.Named;

@Entity
public class HolType implements IntUnique, Named {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    private String name;
    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;
    private Integer standardOrdinal;

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public Integer getStandardOrdinal() { return standardOrdinal; }
    public void setStandardOrdinal(Integer standardOrdinal) { this.standardOrdinal = standardOrdinal; }
}
