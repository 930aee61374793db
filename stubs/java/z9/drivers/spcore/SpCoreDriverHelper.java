// Stand-in for the Z9 platform class SpCoreDriverHelper.
package z9.drivers.spcore;

import org.joda.time.DateTimeZone;

public class SpCoreDriverHelper {
    // Canonical Olson id (e.g. "US/Eastern" -> "America/New_York"); unknown ids are returned as given.
    public static String mapTimeZoneIdToControllerPreferred(String tzId) {
        if (tzId == null) {
            return null;
        }
        try {
            return DateTimeZone.forID(tzId).getID();
        } catch (IllegalArgumentException e) {
            return tzId;
        }
    }
}
