// Stand-in for the Z9 platform class SupervisionStateDelta.
package z9.db.devstatedelta;

import z9.om.dev.state.DevAspect;
import z9.om.dev.state.SupervisionState;

public class SupervisionStateDelta extends DevStateDelta {
    public SupervisionStateDelta(SupervisionState state) {
        super(DevAspect.SUPERVISION, state, null);
    }
}
