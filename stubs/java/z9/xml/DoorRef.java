// Stand-in for the Z9 platform class DoorRef.
package z9.xml;

import z9.om.dev.types.Door;

public class DoorRef {
    private final String text;

    public DoorRef(Door door) {
        text = "Door[" + door.getUnid() + " " + door.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
