// Stand-in for the Z9 platform class Door.
package z9.om.dev.types;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import z9.om.dev.Dev;
import z9.om.dev.DevType;
import z9.om.policy.templated.TemplatedPolicy;

@Entity
public class Door extends Dev {
    @Embedded
    private DoorConfig doorConfig = new DoorConfig();
    @OneToMany(mappedBy = "door")
    private List<TemplatedPolicy> templatedPolicies = new ArrayList<>();

    public Door() {
        super(DevType.DOOR);
    }

    public DoorConfig getDoorConfig() {
        return doorConfig;
    }

    public List<TemplatedPolicy> getTemplatedPolicies() {
        return templatedPolicies;
    }
}
