// Stand-in for the Z9 platform class CredHolderRef.
package z9.xml;

import z9.om.credholder.CredHolder;

public class CredHolderRef {
    private final String text;

    public CredHolderRef(CredHolder credHolder) {
        text = "CredHolder[" + credHolder.getUnid() + " " + credHolder.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
