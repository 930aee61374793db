/*
 * Listener contract that receives an MQTT topic string along with its IStarMessage.
 */
package z9.drivers.softwarehouse.istar_open.mqtt

import z9.drivers.softwarehouse.istar_open.om.IStarMessage

interface IStarMqttClientCallback {
    fun onIStarMessage(topic: String, m: IStarMessage)
}
