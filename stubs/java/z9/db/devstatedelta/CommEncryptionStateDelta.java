// Stand-in for the Z9 platform class CommEncryptionStateDelta.
package z9.db.devstatedelta;

import z9.om.dev.state.CommEncryptionState;
import z9.om.dev.state.DevAspect;

public class CommEncryptionStateDelta extends DevStateDelta {
    public CommEncryptionStateDelta(CommEncryptionState state) {
        super(DevAspect.COMM_ENCRYPTION, state, null);
    }
}
