// Stand-in for the Z9 platform class DoorConfig.
package z9.om.dev.types;

import java.util.ArrayList;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import z9.om.cred.datalayout.DataLayout;

@Embeddable
public class DoorConfig {
    @Embedded
    private DoorMode defaultDoorMode = new DoorMode();
    @Column(name = "doorAllDataLayouts")
    private Boolean allDataLayouts;
    @ManyToMany
    @JoinTable(name = "DoorConfig_DataLayout")
    private List<DataLayout> dataLayouts = new ArrayList<>();
    private Boolean activateStrikeOnRex;
    private Integer heldTime;
    private Integer strikeTime;
    private Integer extendedHeldTime;
    private Integer heldPreAlarmWarnTime;
    @Enumerated(EnumType.STRING)
    private DoorStrikeReleaseMode strikeReleaseMode;

    public DoorMode getDefaultDoorMode() {
        return defaultDoorMode;
    }

    public void setDefaultDoorMode(DoorMode defaultDoorMode) {
        this.defaultDoorMode = defaultDoorMode;
    }

    public Boolean getAllDataLayouts() {
        return allDataLayouts;
    }

    public void setAllDataLayouts(Boolean allDataLayouts) {
        this.allDataLayouts = allDataLayouts;
    }

    public List<DataLayout> getDataLayouts() {
        return dataLayouts;
    }

    public Boolean getActivateStrikeOnRex() {
        return activateStrikeOnRex;
    }

    public void setActivateStrikeOnRex(Boolean activateStrikeOnRex) {
        this.activateStrikeOnRex = activateStrikeOnRex;
    }

    public Integer getHeldTime() {
        return heldTime;
    }

    public void setHeldTime(Integer heldTime) {
        this.heldTime = heldTime;
    }

    public Integer getStrikeTime() {
        return strikeTime;
    }

    public void setStrikeTime(Integer strikeTime) {
        this.strikeTime = strikeTime;
    }

    public Integer getExtendedHeldTime() {
        return extendedHeldTime;
    }

    public void setExtendedHeldTime(Integer extendedHeldTime) {
        this.extendedHeldTime = extendedHeldTime;
    }

    public Integer getHeldPreAlarmWarnTime() {
        return heldPreAlarmWarnTime;
    }

    public void setHeldPreAlarmWarnTime(Integer heldPreAlarmWarnTime) {
        this.heldPreAlarmWarnTime = heldPreAlarmWarnTime;
    }

    public DoorStrikeReleaseMode getStrikeReleaseMode() {
        return strikeReleaseMode;
    }

    public void setStrikeReleaseMode(DoorStrikeReleaseMode strikeReleaseMode) {
        this.strikeReleaseMode = strikeReleaseMode;
    }
}
