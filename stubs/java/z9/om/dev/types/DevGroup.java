// Stand-in for the Z9 platform class DevGroup.
package z9.om.dev.types;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import z9.om.dev.Dev;
import z9.om.dev.DevType;

@Entity
public class DevGroup extends Dev {
    @ManyToMany
    @JoinTable(name = "DevGroup_Member")
    private List<Dev> members = new ArrayList<>();

    public DevGroup() {
        super(DevType.DEV_GROUP);
    }

    public List<Dev> getMembers() {
        return members;
    }
}
