// Stand-in for the Z9 platform class DoorAccessModifiers.
package z9.om.cred;

import javax.persistence.Embeddable;

@Embeddable
public class DoorAccessModifiers {
    private Boolean watch;
    private Boolean extDoorTime;
    private Boolean confirmingPinExempt;

    public Boolean getWatch() { return watch; }
    public void setWatch(Boolean watch) { this.watch = watch; }
    public Boolean getExtDoorTime() { return extDoorTime; }
    public void setExtDoorTime(Boolean extDoorTime) { this.extDoorTime = extDoorTime; }
    public Boolean getConfirmingPinExempt() { return confirmingPinExempt; }
    public void setConfirmingPinExempt(Boolean confirmingPinExempt) { this.confirmingPinExempt = confirmingPinExempt; }
}
