// Stand-in for the Z9 platform class CommonDoorModes.
package z9.db.commondata;

import z9.om.dev.types.DoorMode;
import z9.om.dev.types.DoorModeStaticState;
import z9.om.dev.types.DoorModeType;

public class CommonDoorModes {
    public static DoorMode CARD_ONLY() {
        DoorMode m = new DoorMode();
        m.setAllowCard(true);
        return m;
    }

    // The standard type the mode matches, or null.
    public static DoorModeType doorModeToDoorModeType(DoorMode m) {
        if (m == null) {
            return null;
        }
        if (m.getStaticState() == DoorModeStaticState.LOCKED) {
            return DoorModeType.STATIC_STATE_LOCKED;
        }
        if (m.getStaticState() == DoorModeStaticState.UNLOCKED) {
            return DoorModeType.STATIC_STATE_UNLOCKED;
        }
        boolean card = Boolean.TRUE.equals(m.getAllowCard());
        boolean uniquePin = Boolean.TRUE.equals(m.getAllowUniquePin());
        boolean confirmingPin = Boolean.TRUE.equals(m.getRequireConfirmingPin());
        if (card && confirmingPin) {
            return DoorModeType.CARD_AND_CONFIRMING_PIN;
        }
        if (card && uniquePin) {
            return DoorModeType.CARD_ONLY_OR_UNIQUE_PIN;
        }
        if (card) {
            return DoorModeType.CARD_ONLY;
        }
        if (uniquePin) {
            return DoorModeType.UNIQUE_PIN_ONLY;
        }
        return null;
    }
}
