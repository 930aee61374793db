// Stand-in for the Z9 platform class DoorModeDevActionParams.
package z9.om.dev.actions;

import z9.om.dev.types.DoorMode;

public class DoorModeDevActionParams {
    private final DoorMode doorMode;
    private final boolean resetToDefault;

    public DoorModeDevActionParams(DoorMode doorMode, boolean resetToDefault) {
        this.doorMode = doorMode;
        this.resetToDefault = resetToDefault;
    }

    public DoorMode getDoorMode() {
        return doorMode;
    }

    public boolean isResetToDefault() {
        return resetToDefault;
    }
}
