// Stand-in for the Z9 platform class TamperStateDelta.
package z9.db.devstatedelta;

import z9.db.EvtBuilder;
import z9.om.dev.state.DevAspect;
import z9.om.dev.state.TamperState;

public class TamperStateDelta extends DevStateDelta {
    public TamperStateDelta(TamperState state, EvtBuilder evtBuilder) {
        super(DevAspect.TAMPER, state, evtBuilder);
    }
}
