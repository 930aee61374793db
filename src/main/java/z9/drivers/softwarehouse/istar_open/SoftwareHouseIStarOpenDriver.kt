package z9.drivers.softwarehouse.istar_open

import org.apache.logging.log4j.Logger
import z9.util.UnobfuscatedLoggerFactory

private val logger: Logger = UnobfuscatedLoggerFactory.getLogger(
    SoftwareHouseIStarOpenDriver::class.java,
    "z9.drivers.softwarehouse.istar_open",
    "SoftwareHouseIStarOpenDriver"
)
