package z9.drivers.softwarehouse.istar_open

import org.hibernate.Session
import org.junit.jupiter.api.Assertions.fail
import z9.drivers.softwarehouse.istar_open.om.IStarActivityReportObject
import z9.om.dev.Dev
import z9.om.dev.DevType
import z9.om.dev.DevUse
import z9.om.dev.state.DevAspect
import z9.om.dev.types.Door
import z9.om.evt.Evt

/** A [TestWorld] as a user runs it: template devices made, the driver connected, then the panel's client started. */
class ConnectedWorld {
    val w = TestWorld()

    /**
     * Devices must exist before connect, which needs an enabled controller with an address.
     */
    init {
        w.daemon.perform(arrayOf("create", "Lobby", w.panelId))
        w.daemon.perform(arrayOf("connect"))
    }

    /**
     * Made only after connect; tests that read the connect messages make their panel before it.
     */
    val panel = w.panel()

    /** The unid of the template device of [type] (and [use], when given). */
    fun unid(type: DevType, use: DevUse? = null): Int = w.tx { s ->
        s.createQuery("from Dev d", Dev::class.java).list()
            .single { it.devType == type && it.devUse == use && (type != DevType.IO_CONTROLLER || it.address == w.panelId) }.unid
    }

    val controller by lazy { unid(DevType.IO_CONTROLLER) }
    val door by lazy { unid(DevType.DOOR) }

    /** Builds in one transaction with the template door at hand. */
    fun <T> withDoor(block: (Session, Door) -> T): T {
        // Read outside the transaction so the lazy lookup does not open its own transaction inside
        // this one.
        val doorUnid = door
        return w.tx { s -> block(s, s.get(Door::class.java, doorUnid)) }
    }

    /** A card holder with one door card, bound straight to the door; returns (holder, card). */
    fun holderWithCard(credNum: Long): Pair<Int, Int> = withDoor { s, d ->
        val holder = cardHolder(s, "Holder $credNum")
        bind(s, holder = holder, dev = d)
        holder.unid to card(s, credNum, holder).unid
    }

    /** A door card without a holder, bound straight to the door. */
    fun loneCard(credNum: Long): Int = withDoor { s, d -> card(s, credNum).also { bind(s, cred = it, dev = d) }.unid }

    /**
     * Copied so the map can be read after the session of the transaction is gone.
     */
    fun states(unid: Int): Map<DevAspect, String> = w.tx { HashMap(it.get(Dev::class.java, unid).states) }

    fun evts(): List<Evt> = w.tx { it.createQuery("from Evt e order by e.unid", Evt::class.java).list() }

    /** Sends one activity report from the panel, each object stamped with its device id and the time. */
    fun report(vararg objects: Pair<Int, IStarActivityReportObject>) =
        panel.client.sendActivityReportEvent(objects.map { (id, o) -> o.also { it.id = id; it.timestamp = System.currentTimeMillis() } })

    /** Polls until [done] holds, letting the driver's executor finish what the callback submitted each time. */
    fun await(what: String, done: () -> Boolean) {
        // Waits up to 10 s, checking every 50 ms; drain runs before each check so work the
        // callback submitted is counted.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            w.driver.executor.drain()
            if (done()) return
            Thread.sleep(50)
        }
        fail<Unit>("timed out waiting for $what")
    }
}
