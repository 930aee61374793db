// Stand-in for the Z9 platform class DevGroupRef.
package z9.xml;

import z9.om.dev.types.DevGroup;

public class DevGroupRef {
    private final String text;

    public DevGroupRef(DevGroup devGroup) {
        text = "DevGroup[" + devGroup.getUnid() + " " + devGroup.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
