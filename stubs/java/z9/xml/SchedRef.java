// Stand-in for the Z9 platform class SchedRef.
package z9.xml;

import z9.om.sched.Sched;

public class SchedRef {
    private final String text;

    public SchedRef(Sched sched) {
        text = sched == null ? "Sched[null]" : "Sched[" + sched.getUnid() + " " + sched.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
