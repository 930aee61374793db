package z9.drivers.softwarehouse.istar_open

import java.util.Properties
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.hibernate.Session
import z9.daemon.Daemon
import z9.daemon.DaemonConfig
import z9.daemon.DaemonGlobals
import z9.db.DbFacade
import z9.drivers.softwarehouse.istar_open.mqtt.IStarMqttClient
import z9.drivers.softwarehouse.istar_open.mqtt.IStarMqttClientCallback
import z9.drivers.softwarehouse.istar_open.om.IStarCommandPayload
import z9.drivers.softwarehouse.istar_open.om.IStarMessage
import z9.drivers.softwarehouse.istar_open.om.IStarObject

/**
 * The counter makes each world's database name and ids distinct within one JVM.
 */
private val counter = AtomicInteger()

/** The panel's side of the MQTT link (the device itself is not rebuilt): an [IStarMqttClient] with clientId = panel id. */
class Panel(val panelId: String, val driverClientId: String) : IStarMqttClientCallback {
    val received = LinkedBlockingQueue<Pair<String, IStarMessage>>()
    val client = IStarMqttClient("ssl://localhost:8883", panelId, driverClientId, this, "keys/mqtt", 3)

    override fun onIStarMessage(topic: String, m: IStarMessage) {
        received.add(topic to m)
    }

    /** The next message on [topic] (default: the driver's commands to this panel), or null after [seconds]. */
    fun next(topic: String = "$driverClientId/$panelId", seconds: Long = 10): IStarMessage? {
        // The deadline spans every poll, so messages on other topics are discarded without
        // extending the wait.
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (true) {
            val left = deadline - System.currentTimeMillis()
            // maxOf keeps the timeout from going negative; poll returns null once the deadline
            // passes.
            val (t, m) = received.poll(maxOf(left, 0), TimeUnit.MILLISECONDS) ?: return null
            if (t == topic) return m
        }
    }

    /** The objects of the next configure command. */
    fun nextObjects(seconds: Long = 10): List<IStarObject>? =
        (next(seconds = seconds)?.payload as IStarCommandPayload?)?.objectList
}

/** One driver as the daemon's start joins it: its own H2 database, settings, a started panel client. */
class TestWorld(brokerUrl: String? = "ssl://localhost:8883", withClientId: Boolean = true) {
    val n = counter.incrementAndGet()
    val driverClientId = "z9-test-$n-${System.nanoTime()}"
    /**
     * "1000 + n" followed by nanoTime mod 100000; for example n = 1 and a remainder of 12345 give
     * "100112345".
     */
    val panelId = "${1000 + n}${System.nanoTime() % 100000}"
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive while no connection is open, so data
     * persists between tx calls.
     */
    val db = DbFacade("jdbc:h2:mem:world$n;DB_CLOSE_DELAY=-1")
    /**
     * A null brokerUrl or withClientId = false leaves that setting out of the properties.
     */
    val globals = DaemonGlobals(DaemonConfig(Properties().also { p ->
        brokerUrl?.let { p["softwareHouseIStarOpen.brokerUrl"] = it }
        if (withClientId) p["softwareHouseIStarOpen.clientId"] = driverClientId
    }))
    val daemon = Daemon(globals, db)
    /**
     * This reads daemon.driver on every access rather than holding one instance.
     */
    val driver get() = daemon.driver

    /**
     * Each call creates and starts a new panel client.
     */
    fun panel() = Panel(panelId, driverClientId).also { it.client.start() }

    fun <T> tx(block: (Session) -> T): T {
        val session = db.openSessionNoCache()
        try {
            session.beginTransaction()
            // The commit happens only when block returns. If it throws, the session is closed
            // without committing.
            return block(session).also { session.transaction.commit() }
        } finally {
            db.closeSession(session)
        }
    }
}
