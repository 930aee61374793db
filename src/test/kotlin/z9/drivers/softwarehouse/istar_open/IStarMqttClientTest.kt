/*
 * Runs two IStarMqttClient instances against the TLS broker on localhost:8883, each using the
 * other's id as its remote. Each side must hear the other's heartbeat. A raw publish that is not
 * JSON must be dropped without disturbing the client. A configure command of 2500 objects must
 * arrive as three ordered chunks, and an info command of 1001 objects must be refused.
 */
package z9.drivers.softwarehouse.istar_open

import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import z9.drivers.softwarehouse.istar_open.mqtt.SslUtil
import z9.drivers.softwarehouse.istar_open.om.IStarCommandPayload
import z9.drivers.softwarehouse.istar_open.om.IStarConfigObject
import z9.drivers.softwarehouse.istar_open.om.IStarConfigurationGetOrExecuteObject
import z9.drivers.softwarehouse.istar_open.om.IStarHeartbeatEventPayload

class IStarMqttClientTest {

    @Test
    fun `each side heartbeats on its own topic, a message that is not JSON is dropped, configure commands go in chunks of 1000, info commands over 1000 are refused`() {
        // The nanoTime suffixes keep client ids and topics from clashing with other runs on the
        // same broker.
        val host = "z9-mqtt-${System.nanoTime()}"
        val device = "panel-${System.nanoTime()}"
        val deviceSide = Panel(device, host).also { it.client.start() } // clientId = device, remote = host
        val hostSide = Panel(host, device).also { it.client.start() }   // clientId = host, remote = device
        try {
            for ((receiver, sender) in listOf(deviceSide to host, hostSide to device)) {
                // The heartbeat arrives on "<sender>/heartbeat", and its from field must name the
                // sender.
                val beat = receiver.next("$sender/heartbeat")!!
                assertInstanceOf(IStarHeartbeatEventPayload::class.java, beat.payload)
                assertEquals(sender, beat.from)
            }

            // not JSON: the device side drops it and stays connected for the commands that follow
            MqttClient("ssl://localhost:8883", "raw-${System.nanoTime()}", MemoryPersistence()).run {
                connect(MqttConnectOptions().apply {
                    socketFactory = SslUtil.getSocketFactory("keys/mqtt/ca.crt", "keys/mqtt/client.crt", "keys/mqtt/client.key", "password")
                })
                publish("$host/$device", "not json".toByteArray(), 1, false)
                disconnect()
                close()
            }

            hostSide.client.sendConfigCommand(List(2500) { i -> IStarConfigurationGetOrExecuteObject().apply { id = i } })
            // 2500 objects arrive as 1000, 1000 and 500. The flattened ids 0 to 2499 in order show
            // that the chunks keep their sequence.
            val chunks = List(3) { (deviceSide.next()!!.payload as IStarCommandPayload).objectList!! }
            assertEquals(listOf(1000, 1000, 500), chunks.map { it.size })
            assertEquals((0 until 2500).toList(), chunks.flatten().map { (it as IStarConfigObject).id })

            assertThrows<IllegalArgumentException> {
                // 1001 is one over the limit, so the call throws IllegalArgumentException.
                deviceSide.client.sendInfoCommand(List(1001) { IStarConfigurationGetOrExecuteObject() })
            }
        } finally {
            // Stopping both clients in finally keeps a failed assertion from leaving connections
            // open.
            hostSide.client.stop()
            deviceSide.client.stop()
        }
    }
}
