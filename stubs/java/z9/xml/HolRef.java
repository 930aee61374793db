// Stand-in for the Z9 platform class HolRef.
package z9.xml;

import z9.om.sched.Hol;

public class HolRef {
    private final String text;

    public HolRef(Hol hol) {
        text = "Hol[" + hol.getUnid() + " " + hol.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
