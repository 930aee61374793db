// Stand-in for the Z9 platform class CredRef.
package z9.xml;

import z9.om.cred.Cred;

public class CredRef {
    private final String text;

    public CredRef(Cred cred) {
        text = "Cred[" + cred.getUnid() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
