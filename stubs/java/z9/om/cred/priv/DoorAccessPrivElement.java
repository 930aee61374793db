// Stand-in for the Z9 platform class DoorAccessPrivElement.
package z9.om.cred.priv;

import javax.persistence.*;
import z9.om.IntUnique;
import z9.om.dev.types.DevGroup;
import z9.om.dev.types.Door;
import z9.om.sched.SchedRestriction;

@Entity
public class DoorAccessPrivElement implements IntUnique {
    @Id @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer unid;
    @ManyToOne(fetch = FetchType.EAGER)
    private DoorAccessPriv priv;
    @ManyToOne(fetch = FetchType.EAGER)
    private Door door;
    @Embedded
    private SchedRestriction schedRestriction = new SchedRestriction();
    private Integer elevatorFloor;
    @ManyToOne(fetch = FetchType.EAGER)
    private DevGroup devGroup;

    public Integer getUnid() { return unid; }
    public void setUnid(Integer unid) { this.unid = unid; }
    public DoorAccessPriv getPriv() { return priv; }
    public void setPriv(DoorAccessPriv priv) { this.priv = priv; }
    public Door getDoor() { return door; }
    public void setDoor(Door door) { this.door = door; }
    public SchedRestriction getSchedRestriction() { return schedRestriction; }
    public void setSchedRestriction(SchedRestriction schedRestriction) { this.schedRestriction = schedRestriction; }
    public Integer getElevatorFloor() { return elevatorFloor; }
    public void setElevatorFloor(Integer elevatorFloor) { this.elevatorFloor = elevatorFloor; }
    public DevGroup getDevGroup() { return devGroup; }
    public void setDevGroup(DevGroup devGroup) { this.devGroup = devGroup; }
}
