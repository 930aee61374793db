// Stand-in for the Z9 platform class DoorAccessPrivRef.
package z9.xml;

import z9.om.cred.priv.DoorAccessPriv;

public class DoorAccessPrivRef {
    private final String text;

    public DoorAccessPrivRef(DoorAccessPriv doorAccessPriv) {
        text = "DoorAccessPriv[" + doorAccessPriv.getUnid() + " " + doorAccessPriv.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
