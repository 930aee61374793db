// Stand-in for the Z9 platform class DoorAccessPriv.
package z9.om.cred.priv;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.*;

@Entity
public class DoorAccessPriv extends Priv {
    @OneToMany(mappedBy = "priv")
    private List<DoorAccessPrivElement> elements = new ArrayList<>();

    public DoorAccessPriv() { setPrivType(PrivType.DOOR); }

    public List<DoorAccessPrivElement> getElements() { return elements; }
    public void setElements(List<DoorAccessPrivElement> elements) { this.elements = elements; }
}
