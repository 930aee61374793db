// Stand-in for the Z9 platform class CredTemplate.
package z9.om.cred;

import javax.persistence.*;
import z9.om.Account;
import z9.om.IntUnique;

@Entity
public class CredTemplate implements IntUnique {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    @ManyToOne(fetch = FetchType.EAGER)
    private Account account;
    private int minPinLength;
    private int maxPinLength;

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
    public int getMinPinLength() { return minPinLength; }
    public void setMinPinLength(int minPinLength) { this.minPinLength = minPinLength; }
    public int getMaxPinLength() { return maxPinLength; }
    public void setMaxPinLength(int maxPinLength) { this.maxPinLength = maxPinLength; }
}
