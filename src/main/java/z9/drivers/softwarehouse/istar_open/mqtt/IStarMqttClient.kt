package z9.drivers.softwarehouse.istar_open.mqtt

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import z9.drivers.softwarehouse.istar_open.om.IStarActivityReportEventPayload
import z9.drivers.softwarehouse.istar_open.om.IStarActivityReportObject
import z9.drivers.softwarehouse.istar_open.om.IStarCommandPayload
import z9.drivers.softwarehouse.istar_open.om.IStarCommandPayloadType
import z9.drivers.softwarehouse.istar_open.om.IStarConfigureType
import z9.drivers.softwarehouse.istar_open.om.IStarEventObject
import z9.drivers.softwarehouse.istar_open.om.IStarHeartbeatEventPayload
import z9.drivers.softwarehouse.istar_open.om.IStarJson
import z9.drivers.softwarehouse.istar_open.om.IStarLimits
import z9.drivers.softwarehouse.istar_open.om.IStarMessage
import z9.drivers.softwarehouse.istar_open.om.IStarMessageType
import z9.drivers.softwarehouse.istar_open.om.IStarObject
import z9.drivers.softwarehouse.istar_open.om.IStarObjectStatusEventPayload
import z9.drivers.softwarehouse.istar_open.om.IStarPayload

internal val logger: Logger = LogManager.getLogger(IStarMqttClient::class.java)

/**
 * MQTT client that connects to an MQTT broker over SSL, subscribes to the
 * [IStarMqttClient.remoteId]/[IStarMqttClient.clientId] topic and publishes to the
 * [IStarMqttClient.clientId]/[IStarMqttClient.remoteId] topic.
 * Acts in both client and server role, since both ends subscribe and publish packets.
 * Periodically sends heartbeat events on `clientId/heartbeat` and listens on `remoteId/heartbeat`.<br>
 *
 * <b>Constructor parameters</b>:<br>
 * - brokerUrl: broker URL<br>
 * - clientId: the id of this client<br>
 * - remoteId: the id of the other side of the connection<br>
 * - callback: the callback to handle received IStar packets<br>
 * - keyFolderPath: path to the key folder<br>
 * - heartbeatIntervalSeconds: interval between heartbeat events, in seconds
 *   (must be in [MIN_HEARTBEAT_INTERVAL_SECONDS] [MAX_HEARTBEAT_INTERVAL_SECONDS]
 *   range, default [DEFAULT_HEARTBEAT_INTERVAL_SECONDS])<br>
 *
 * <b>Lifecycle</b>:<br>
 * - [start] connects to the broker, subscribes to the topics and starts a background heartbeat thread.<br>
 * - [stop] stops the heartbeat loop and disconnects from the broker.<br>
 **/
class IStarMqttClient(
    val brokerUrl: String = "ssl://localhost:8883",
    val clientId: String,
    val remoteId: String,
    val callback: IStarMqttClientCallback,
    private val keyFolderPath: String,
    private val heartbeatIntervalSeconds: Int = DEFAULT_HEARTBEAT_INTERVAL_SECONDS
) {
    companion object {
        /** Minimum allowed heartbeat interval, in seconds. */
        const val MIN_HEARTBEAT_INTERVAL_SECONDS: Int = 3

        /** Maximum allowed heartbeat interval, in seconds. */
        const val MAX_HEARTBEAT_INTERVAL_SECONDS: Int = 60

        /** Default heartbeat interval, in seconds. */
        const val DEFAULT_HEARTBEAT_INTERVAL_SECONDS: Int = 20
    }

    init {
        // Out-of-range values such as 2 or 61 make construction throw IllegalArgumentException.
        require(heartbeatIntervalSeconds in MIN_HEARTBEAT_INTERVAL_SECONDS..MAX_HEARTBEAT_INTERVAL_SECONDS) {
            "heartbeatIntervalSeconds must be in [$MIN_HEARTBEAT_INTERVAL_SECONDS..$MAX_HEARTBEAT_INTERVAL_SECONDS], got $heartbeatIntervalSeconds"
        }
    }

    private lateinit var client: MqttClient
    private val logPrefix = "[$clientId] "
    // Shared by the callback thread, the heartbeat thread and the callers; Gson instances are
    // thread-safe.
    private val gson = IStarJson.buildGson()

    // Heartbeat scheduled executor + future, tracked so stop() can cancel them
    private var heartbeatExecutor: ScheduledExecutorService? = null
    private var heartbeatFuture: ScheduledFuture<*>? = null

    fun start() {
        logger.info(logPrefix + "start: brokerUrl=$brokerUrl, clientId=$clientId, keyFolderPath=$keyFolderPath")

        // A new client is created on each start(). MemoryPersistence keeps in-flight QoS 1 state
        // only in memory.
        client = MqttClient(brokerUrl, clientId, MemoryPersistence())

        client.setCallback(object : MqttCallback {
            override fun connectionLost(cause: Throwable) {
                logger.info(logPrefix + "lost connection: ${cause.message}")
            }

            @Throws(Exception::class)
            override fun messageArrived(topic: String, message: MqttMessage) {
                // Decoded as UTF-8, matching the encoding used when publishing.
                val jsonStr = message.payload.decodeToString()
                logger.info(logPrefix + "received message on topic [$topic]: $jsonStr")
                // Unparseable JSON is logged and dropped, and the callback is never invoked for
                // it.
                val iStarMessage = try {
                    gson.fromJson(jsonStr, IStarMessage::class.java)
                } catch (e: Exception) {
                    logger.warn(logPrefix + "messageArrived: offending JSON:\n" + jsonStr)
                    logger.error(logPrefix + "messageArrived: error parsing message: ${e.message}", e)
                    return
                }
                try {
                    // Callback exceptions are caught here because Paho shuts the client down when
                    // messageArrived throws.
                    callback.onIStarMessage(topic, iStarMessage)
                } catch (e: Exception) {
                    logger.error(logPrefix + "messageArrived: error in onIStarMessage callback: ${e.message}", e)
                }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {
                logger.info(logPrefix + "delivery complete, token=$token")
            }
        })

        val sslContext = SslUtil.getSSLContext(
            keyFolderPath + "/ca.crt",
            keyFolderPath + "/client.crt",
            keyFolderPath + "/client.key",
            "password"
        )
        val options = MqttConnectOptions().apply {
            // With a clean session, the broker keeps no subscriptions or queued messages across
            // connections, so subscribing must follow every connect.
            isCleanSession = true
            // Both connectionTimeout and keepAliveInterval are in seconds.
            connectionTimeout = 30
            keepAliveInterval = 60
            socketFactory = sslContext.socketFactory
        }

        // Blocks until connected. On failure it throws MqttException, so no subscriptions are made
        // and no heartbeat starts.
        client.connect(options)
        logger.info(logPrefix + "connected to broker")

        // subscribe to my topic (suffixed with my id)
        val mainSubscriptionTopic = remoteId + "/" + clientId
        // subscribe to heartbeat topic
        val heartbeatSubscriptionTopic = remoteId + "/" + "heartbeat"
        // subscribe to both topics
        client.subscribe(mainSubscriptionTopic)
        client.subscribe(heartbeatSubscriptionTopic)
        logger.info(logPrefix + "connected and subscribed to topics: [$mainSubscriptionTopic], [$heartbeatSubscriptionTopic]")

        Thread.sleep(1000)

        // start heartbeat loop
        startHeartbeatLoop()
    }

    fun stop(){
        logger.info(logPrefix + "stop")
        // Heartbeats stop before disconnecting so the heartbeat thread does not publish on a
        // disconnected client.
        stopHeartbeatLoop()
        // client is lateinit, so calling stop() before start() throws
        // UninitializedPropertyAccessException.
        client.let {
            logger.info(logPrefix + "disconnecting")
            try {
                it.disconnect()
            } catch (e: MqttException) {
                logger.info(logPrefix + "stop: ${e::class.java} $e")
            } catch (e: Exception) {
                logger.warn(logPrefix + "stop: ${e::class.java} $e", e)
            }
        }
        logger.info(logPrefix + "disconnected")
    }

    private fun startHeartbeatLoop() {
        val executor = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "IStarMqttClient-$clientId-heartbeat").apply {
                // Daemon, so a client that is never stopped does not keep the JVM alive.
                isDaemon = true
            }
        }
        heartbeatExecutor = executor
        // Initial delay 0 sends the first heartbeat at once, then one every
        // heartbeatIntervalSeconds. The try/catch matters because a scheduled task that throws is
        // never run again, so one failed publish would silently end all heartbeats.
        heartbeatFuture = executor.scheduleAtFixedRate({
            try {
                sendHeartbeat()
            } catch (e: Exception) {
                logger.warn(logPrefix + "heartbeat send failed: ${e::class.java} $e", e)
            }
        }, 0, heartbeatIntervalSeconds.toLong(), TimeUnit.SECONDS)
        logger.info(logPrefix + "heartbeat loop started, interval=${heartbeatIntervalSeconds}s")
    }

    private fun stopHeartbeatLoop() {
        // cancel(false) lets an in-flight run finish. shutdownNow() then interrupts whatever is
        // still executing. Nulling both fields makes a repeated stop() a no-op for the loop.
        heartbeatFuture?.cancel(false)
        heartbeatFuture = null
        heartbeatExecutor?.shutdownNow()
        heartbeatExecutor = null
    }

    // heartbeat lifecycle

    private fun sendHeartbeat() {
        sendHeartbeatEvent(listOf())
    }

    // message utils

    private fun sendIStarMessage(iStarMessage: IStarMessage){
        val jsonStr = gson.toJson(iStarMessage)
        val bytes = jsonStr.toByteArray(charset("UTF-8"))
        val message = MqttMessage(bytes)
        // QoS 1 is at-least-once, so the receiver may see the same message more than once.
        message.qos = 1
        // publish to [clientId]/[remoteId] or [clientId]/heartbeat for heartbeat events
        val publishTopic =  if (iStarMessage.payload is IStarHeartbeatEventPayload) clientId + "/" + "heartbeat" else clientId + "/" + remoteId
        client.publish(publishTopic, message)
        logger.info(logPrefix + "published message to topic [$publishTopic]: ${message.payload.decodeToString()}")
    }

    private  fun sendEvent(iStarPayload: IStarPayload){
        // The timestamp is epoch milliseconds at send time.
        val iStarMessage = IStarMessage(clientId, System.currentTimeMillis(), IStarMessage.VERSION, IStarMessageType.EVENT, iStarPayload)
        sendIStarMessage(iStarMessage)
    }

    private fun sendCommand(iStarPayload: IStarPayload){
        // send a command message to the remote side
        val iStarMessage = IStarMessage(clientId, System.currentTimeMillis(), IStarMessage.VERSION, IStarMessageType.COMMAND, iStarPayload)
        sendIStarMessage(iStarMessage)
    }

    // command utils

    fun sendConfigCommand(objects: List<IStarObject>){
        // object list can be up to 1000 elements long (object payload)
        if(objects.size <= IStarLimits.ISTAR_MAX_OBJECTS_IN_PAYLOAD) {
            // A list within the limit, including an empty one, goes out as a single command.
            val iStarPayload = IStarCommandPayload(IStarCommandPayloadType.CONFIGURE, objects)
            sendCommand(iStarPayload)
        } else {
            // batch objects in chunks of no more than 1000 elements, then send each batch
            val chunks = objects.chunked(IStarLimits.ISTAR_MAX_OBJECTS_IN_PAYLOAD)
            // With a limit of 1000, 2500 objects become three commands of 1000, 1000 and 500, each
            // a separate publish. If a publish throws, the earlier chunks have already been sent.
            logger.info(logPrefix + "sendConfigCommand: batching ${objects.size} objects into ${chunks.size} chunks of max ${IStarLimits.ISTAR_MAX_OBJECTS_IN_PAYLOAD}")
            chunks.forEachIndexed { index, chunk ->
                logger.info(logPrefix + "sendConfigCommand: sending chunk ${index + 1}/${chunks.size} with ${chunk.size} objects")
                val iStarPayload = IStarCommandPayload(IStarCommandPayloadType.CONFIGURE, chunk)
                sendCommand(iStarPayload)
            }
        }

    }

    fun sendInfoCommand(objects: List<IStarObject>) {
        // Unlike sendConfigCommand, this does not batch. An oversized list throws
        // IllegalArgumentException and nothing is sent.
        checkObjectListSize(objects)
        val iStarPayload = IStarCommandPayload(IStarCommandPayloadType.INFORMATION, objects)
        sendCommand(iStarPayload)
    }

    // event utils

    fun sendConfigEvent(objects: List<IStarObject>) {
        checkObjectListSize(objects)
        val iStarPayload = IStarCommandPayload(IStarCommandPayloadType.CONFIGURE, objects)
        sendEvent(iStarPayload)
    }

    fun sendInfoEvent(objects: List<IStarObject>) {
        checkObjectListSize(objects)
        val iStarPayload = IStarCommandPayload(IStarCommandPayloadType.INFORMATION, objects)
        sendEvent(iStarPayload)
    }

    // status utils

    fun sendObjectStatus(id: Int, code: Int, objectType: IStarConfigureType) {
        val iStarPayload = IStarObjectStatusEventPayload(id, code, objectType)
        sendEvent(iStarPayload)
    }

    // other event utils

    fun sendHeartbeatEvent(objects: List<IStarEventObject>) {
        checkObjectListSize(objects)
        val iStarPayload = IStarHeartbeatEventPayload()
        sendEvent(iStarPayload)
    }

    fun sendActivityReportEvent(objects: List<IStarActivityReportObject>) {
        val iStarPayload = IStarActivityReportEventPayload(objects)
        sendEvent(iStarPayload)
    }

    // common utils

    private fun checkObjectListSize(objects: List<IStarObject>){
        // object list can be up to 1000 elements long
        require(objects.size <= IStarLimits.ISTAR_MAX_OBJECTS_IN_PAYLOAD){ "Too many objects in payload: ${objects.size} > ${IStarLimits.ISTAR_MAX_OBJECTS_IN_PAYLOAD}" }
    }

}
