package z9.drivers.softwarehouse.istar_open

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

//region logging

private val logger: Logger = LogManager.getLogger(Domain2IStar::class.java)

//endregion

//region flags

private const val PICK_FIRST_CRED_WHEN_MULTIPLE_FOR_EVT = true

//endregion

//region constants

/** Number of years for which holiday definitions recur */
private const val HOLIDAY_RECURRENCE_YEARS = 10

//endregion
