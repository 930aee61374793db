// Stand-in for the Z9 platform class SchedDay.
package z9.om.sched;

public enum SchedDay {
    MON, TUES, WED, THUR, FRI, SAT, SUN
}
