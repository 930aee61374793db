// Stand-in for the Z9 platform class HolCal.
package z9.om.sched;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.*;
import z9.om.Account;
import z9.om.IntUnique;
import z9.om.Named;

@Entity
public class HolCal implements IntUnique, Named {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    private String name;
    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;
    @OneToMany(mappedBy = "holCal")
    private List<Hol> elements = new ArrayList<>();

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public List<Hol> getElements() { return elements; }
    public void setElements(List<Hol> elements) { this.elements = elements; }
}
