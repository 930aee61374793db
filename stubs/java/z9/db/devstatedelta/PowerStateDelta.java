// Stand-in for the Z9 platform class PowerStateDelta.
package z9.db.devstatedelta;

import z9.db.EvtBuilder;
import z9.om.dev.state.DevAspect;
import z9.om.dev.state.PowerState;

public class PowerStateDelta extends DevStateDelta {
    public PowerStateDelta(PowerState state, EvtBuilder evtBuilder) {
        super(DevAspect.POWER, state, evtBuilder);
    }
}
