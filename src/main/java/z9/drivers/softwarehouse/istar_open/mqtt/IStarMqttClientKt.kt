@file:JvmName("IStarMqttClientKt")

package z9.drivers.softwarehouse.istar_open.mqtt

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

internal val logger: Logger = LogManager.getLogger(IStarMqttClient::class.java)
