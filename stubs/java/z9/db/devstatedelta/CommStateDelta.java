// Stand-in for the Z9 platform class CommStateDelta.
package z9.db.devstatedelta;

import z9.om.dev.state.CommState;
import z9.om.dev.state.DevAspect;

public class CommStateDelta extends DevStateDelta {
    public CommStateDelta(CommState state) {
        super(DevAspect.COMM, state, null);
    }
}
