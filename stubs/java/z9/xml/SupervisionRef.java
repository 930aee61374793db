// Stand-in for the Z9 platform class SupervisionRef.
package z9.xml;

import z9.om.dev.Supervision;

public class SupervisionRef {
    private final String text;

    public SupervisionRef(Supervision supervision) {
        text = "Supervision[" + supervision.getUnid() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
