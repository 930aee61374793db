// Stand-in for the Z9 platform class CommonScheds.
package z9.db.commondata;

import java.sql.Time;
import java.util.EnumSet;
import z9.om.sched.Sched;
import z9.om.sched.SchedDay;
import z9.om.sched.SchedElement;

public class CommonScheds {
    // A fresh, unsaved schedule that is always active: every day and every holiday, 00:00 to 23:59
    // (the driver writes times as HH:mm, so 23:59:59 is the last minute of the day).
    public static Sched EXPLICIT_24_7() {
        Sched sched = new Sched();
        sched.setName("24/7");
        SchedElement e = new SchedElement();
        e.setSched(sched);
        e.getSchedDays().addAll(EnumSet.allOf(SchedDay.class));
        e.setHolidays(true);
        e.setStart(Time.valueOf("00:00:00"));
        e.setStop(Time.valueOf("23:59:59"));
        sched.getElements().add(e);
        return sched;
    }
}
