// Stand-in for the Z9 platform class HolTypeRef.
package z9.xml;

import z9.om.sched.HolType;

public class HolTypeRef {
    private final String text;

    public HolTypeRef(HolType holType) {
        text = "HolType[" + holType.getUnid() + " " + holType.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
