// Stand-in for the Z9 platform class DoorModeDelta.
package z9.db.devstatedelta;

import z9.db.commondata.CommonDoorModes;
import z9.om.dev.state.DevAspect;
import z9.om.dev.types.DoorMode;
import z9.om.dev.types.DoorModeType;

public class DoorModeDelta extends DevStateDelta {
    private final DoorMode doorMode;

    public DoorModeDelta(DoorMode doorMode) {
        super(DevAspect.DOOR_MODE, null, null);
        this.doorMode = doorMode;
    }

    // The standard door mode type if the mode is one, else its static state; null (unchanged) otherwise.
    @Override
    public String getStateValue() {
        if (doorMode == null || doorMode.isEmpty()) {
            return null;
        }
        DoorModeType type = CommonDoorModes.doorModeToDoorModeType(doorMode);
        if (type != null) {
            return type.name();
        }
        return doorMode.getStaticState() == null ? null : doorMode.getStaticState().name();
    }
}
