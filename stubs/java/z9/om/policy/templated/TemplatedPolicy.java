// Stand-in for the Z9 platform class TemplatedPolicy.
package z9.om.policy.templated;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import z9.om.IntUnique;
import z9.om.dev.types.Door;
import z9.om.policy.PolicyTemplateType;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class TemplatedPolicy implements IntUnique {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    @Enumerated(EnumType.STRING)
    private PolicyTemplateType type;
    @ManyToOne(fetch = FetchType.EAGER)
    private Door door;

    protected TemplatedPolicy(PolicyTemplateType type) {
        this.type = type;
    }

    protected TemplatedPolicy() {
    }

    public Integer getUnid() {
        return unid;
    }

    public void setUnid(Integer unid) {
        this.unid = unid;
    }

    public PolicyTemplateType getType() {
        return type;
    }

    public Door getDoor() {
        return door;
    }

    public void setDoor(Door door) {
        this.door = door;
    }
}
