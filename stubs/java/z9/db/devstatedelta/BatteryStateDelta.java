// Stand-in for the Z9 platform class BatteryStateDelta.
package z9.db.devstatedelta;

import z9.db.EvtBuilder;
import z9.om.dev.state.BatteryState;
import z9.om.dev.state.DevAspect;

public class BatteryStateDelta extends DevStateDelta {
    public BatteryStateDelta(BatteryState state, EvtBuilder evtBuilder) {
        super(DevAspect.BATTERY, state, evtBuilder);
    }
}
