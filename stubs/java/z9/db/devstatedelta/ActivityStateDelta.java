// Stand-in for the Z9 platform class ActivityStateDelta.
package z9.db.devstatedelta;

import z9.om.dev.state.ActivityState;
import z9.om.dev.state.DevAspect;

public class ActivityStateDelta extends DevStateDelta {
    public ActivityStateDelta(DevAspect aspect, ActivityState state) {
        super(aspect, state, null);
    }

    // The device's primary activity aspect (e.g. a sensor's).
    public ActivityStateDelta(ActivityState state) {
        super(DevAspect.ACTIVITY, state, null);
    }
}
