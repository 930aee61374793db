// Stand-in for the Z9 platform class Dates.
package z9.util;

import java.sql.Date;

public class Dates {
    public static int extractMonth(Date date) {
        return date.toLocalDate().getMonthValue();
    }

    public static int extractDay(Date date) {
        return date.toLocalDate().getDayOfMonth();
    }
}
