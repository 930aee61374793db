// Stand-in for the Z9 platform class DoorMode.
package z9.om.dev.types;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Embeddable
public class DoorMode {
    @Enumerated(EnumType.STRING)
    private DoorModeStaticState staticState;
    private Boolean allowCard;
    private Boolean allowUniquePin;
    private Boolean requireConfirmingPin;

    public DoorModeStaticState getStaticState() {
        return staticState;
    }

    public void setStaticState(DoorModeStaticState staticState) {
        this.staticState = staticState;
    }

    public Boolean getAllowCard() {
        return allowCard;
    }

    public void setAllowCard(Boolean allowCard) {
        this.allowCard = allowCard;
    }

    public Boolean getAllowUniquePin() {
        return allowUniquePin;
    }

    public void setAllowUniquePin(Boolean allowUniquePin) {
        this.allowUniquePin = allowUniquePin;
    }

    public Boolean getRequireConfirmingPin() {
        return requireConfirmingPin;
    }

    public void setRequireConfirmingPin(Boolean requireConfirmingPin) {
        this.requireConfirmingPin = requireConfirmingPin;
    }

    public boolean isEmpty() {
        return staticState == null && !Boolean.TRUE.equals(allowCard)
                && !Boolean.TRUE.equals(allowUniquePin) && !Boolean.TRUE.equals(requireConfirmingPin);
    }
}
