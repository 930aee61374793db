// Stand-in for the Z9 platform class DevStateDelta.
package z9.db.devstatedelta;

import z9.db.EvtBuilder;
import z9.om.dev.state.DevAspect;

public abstract class DevStateDelta {
    private final DevAspect aspect;
    private final Enum<?> state;
    private final EvtBuilder evtBuilder;

    protected DevStateDelta(DevAspect aspect, Enum<?> state, EvtBuilder evtBuilder) {
        this.aspect = aspect;
        this.state = state;
        this.evtBuilder = evtBuilder;
    }

    public DevAspect getAspect() {
        return aspect;
    }

    // The value stored for the aspect; null means "leave unchanged".
    public String getStateValue() {
        return state == null ? null : state.name();
    }

    public EvtBuilder getEvtBuilder() {
        return evtBuilder;
    }
}
