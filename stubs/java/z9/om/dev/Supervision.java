// Stand-in for the Z9 platform class Supervision.
package z9.om.dev;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import z9.om.IntUnique;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public class Supervision implements IntUnique {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    @Enumerated(EnumType.STRING)
    private SupervisionType type;

    public Integer getUnid() {
        return unid;
    }

    public void setUnid(Integer unid) {
        this.unid = unid;
    }

    public SupervisionType getType() {
        return type;
    }

    protected void setType(SupervisionType type) {
        this.type = type;
    }
}
