// Stand-in for the Z9 platform class Sched.
package z9.om.sched;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.*;
import z9.om.Account;
import z9.om.IntUnique;
import z9.om.Named;

@Entity
public class Sched implements IntUnique, Named {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    private String name;
    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;
    @OneToMany(mappedBy = "sched", cascade = CascadeType.ALL)
    private List<SchedElement> elements = new ArrayList<>();

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public List<SchedElement> getElements() { return elements; }
    public void setElements(List<SchedElement> elements) { this.elements = elements; }
}
