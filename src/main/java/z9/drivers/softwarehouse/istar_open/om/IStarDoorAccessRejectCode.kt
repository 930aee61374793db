/*
 * Integer constants that a door-access event's rejectCode may be compared against.
 */
package z9.drivers.softwarehouse.istar_open.om

/**
 * ADMIT is 0, and codes not listed here have no named constant.
 */
object IStarDoorAccessRejectCode {
    const val ADMIT = 0
    const val UNKNOWN_CARD = 1
    const val CLEARANCE = 2
    const val FACILITY_CODE = 3
    const val EXPIRED = 9
    const val NOT_ACTIVATED = 10
    const val MISREAD = 13
}
