// Stand-in for the Z9 platform class AccountRef.
package z9.xml;

import z9.om.Account;

public class AccountRef {
    private final Integer unid;
    private final String name;

    public AccountRef(Account account) {
        unid = account.getUnid();
        name = account.getName();
    }

    public Integer getUnid() {
        return unid;
    }

    @Override
    public String toString() {
        return "Account[" + unid + " " + name + "]";
    }
}
