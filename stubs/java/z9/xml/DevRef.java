// Stand-in for the Z9 platform class DevRef.
package z9.xml;

import z9.om.dev.Dev;

public class DevRef {
    private final String text;

    public DevRef(Dev dev) {
        text = "Dev[" + dev.getUnid() + " " + dev.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
