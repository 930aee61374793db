// Stand-in for the Z9 platform class AllowedPrivTypes.
package z9.om.cred;

import javax.persistence.Embeddable;

@Embeddable
public class AllowedPrivTypes {
    private Boolean door;

    public Boolean getDoor() { return door; }
    public void setDoor(Boolean door) { this.door = door; }
}
