// Stand-in for the Z9 platform class DoorAccessTransaction.
package z9.drivers.access;

import java.util.List;
import z9.om.cred.CredTemplate;

public class DoorAccessTransaction {
    private static final int DEFAULT_MIN_PIN_LENGTH = 4;
    private static final int DEFAULT_MAX_PIN_LENGTH = 6;

    public static class MinMaxPinLength {
        private final int minPinLength;
        private final int maxPinLength;

        public MinMaxPinLength(int minPinLength, int maxPinLength) {
            this.minPinLength = minPinLength;
            this.maxPinLength = maxPinLength;
        }

        public int getMinPinLength() {
            return minPinLength;
        }

        public int getMaxPinLength() {
            return maxPinLength;
        }
    }

    // Smallest minimum and largest maximum over the templates; the defaults when there is none.
    public static MinMaxPinLength determineMinMaxPinLength(List<CredTemplate> credTemplates) {
        if (credTemplates.isEmpty()) {
            return new MinMaxPinLength(DEFAULT_MIN_PIN_LENGTH, DEFAULT_MAX_PIN_LENGTH);
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (CredTemplate t : credTemplates) {
            min = Math.min(min, t.getMinPinLength());
            max = Math.max(max, t.getMaxPinLength());
        }
        return new MinMaxPinLength(min, max);
    }
}
