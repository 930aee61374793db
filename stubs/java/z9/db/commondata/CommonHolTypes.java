// Stand-in for the Z9 platform class CommonHolTypes.
package z9.db.commondata;

import z9.om.sched.HolType;

public class CommonHolTypes {
    // Zero-based index of a standard holiday type, or null.
    public static Integer toOrdinal(HolType t) {
        return t == null ? null : t.getStandardOrdinal();
    }
}
