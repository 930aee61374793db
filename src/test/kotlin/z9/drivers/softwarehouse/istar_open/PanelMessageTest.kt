/*
 * Feeds panel messages to the driver and checks the rows it writes. Most tests report event
 * objects through a connected world, wait for a device-state or event condition, then compare
 * states and events. One test sends two topics straight to the driver's MQTT callback that do not
 * match the driver's own, and expects no change. The tables show how reject codes, door reports
 * and input states are turned into event codes, sub codes, modifiers and device aspects. Battery,
 * power and tamper inputs are also mirrored onto the controller.
 */
package z9.drivers.softwarehouse.istar_open

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import z9.drivers.softwarehouse.istar_open.om.IStarActivityReportEventPayload
import z9.drivers.softwarehouse.istar_open.om.IStarDoorAccessEventObject
import z9.drivers.softwarehouse.istar_open.om.IStarDoorAlarm
import z9.drivers.softwarehouse.istar_open.om.IStarDoorMode
import z9.drivers.softwarehouse.istar_open.om.IStarDoorReportEventObject
import z9.drivers.softwarehouse.istar_open.om.IStarDoorState
import z9.drivers.softwarehouse.istar_open.om.IStarInputReportEventObject
import z9.drivers.softwarehouse.istar_open.om.IStarInputState
import z9.drivers.softwarehouse.istar_open.om.IStarMessage
import z9.drivers.softwarehouse.istar_open.om.IStarMessageType
import z9.om.dev.DevType
import z9.om.dev.DevUse
import z9.om.dev.state.DevAspect.ACTIVITY
import z9.om.dev.state.DevAspect.BATTERY
import z9.om.dev.state.DevAspect.COMM
import z9.om.dev.state.DevAspect.COMM_ENCRYPTION
import z9.om.dev.state.DevAspect.DOOR_FORCED
import z9.om.dev.state.DevAspect.DOOR_HELD
import z9.om.dev.state.DevAspect.DOOR_MODE
import z9.om.dev.state.DevAspect.DOOR_OPEN
import z9.om.dev.state.DevAspect.DOOR_UNLOCKED
import z9.om.dev.state.DevAspect.POWER
import z9.om.dev.state.DevAspect.SUPERVISION
import z9.om.dev.state.DevAspect.TAMPER
import z9.om.dev.types.Door
import z9.om.evt.Evt
import z9.om.evt.EvtCode
import z9.om.evt.EvtModifier
import z9.om.evt.EvtSubCode

/** What the panel sends lands in the database. */
class PanelMessageTest {

    /**
     * A null holder models an event with no personnel id.
     */
    private fun access(holder: Int?, admitted: Boolean, rejectCode: Int? = null, doorUsed: Boolean? = null) =
        IStarDoorAccessEventObject(personnelId = holder, admitted = admitted, rejectCode = rejectCode, doorUsed = doorUsed)

    /**
     * The modifiers are compared as a set, so their order does not matter; devices, holders and
     * cards are compared by unid and may be null.
     */
    private fun Evt.row() = listOf(evtCode, evtSubCode, modifiers.toSet(), dev?.unid, credHolder?.unid, cred?.unid)

    @Test
    fun `the panel's heartbeat alone marks the controller online and encrypted`() {
        val world = ConnectedWorld() // its panel client sends a heartbeat on <panel>/heartbeat as it starts
        // The test waits for COMM to appear before reading both aspects.
        world.await("the heartbeat") { world.states(world.controller)[COMM] != null }
        val controller = world.states(world.controller)
        assertEquals(listOf("ONLINE", "ENCRYPTED"), listOf(controller[COMM], controller[COMM_ENCRYPTION]))
    }

    @Test
    fun `topics for another client id or an unknown panel change nothing`() {
        val world = ConnectedWorld()
        // The report marks the door open, so if either topic were accepted, DOOR_OPEN would be
        // set.
        val report = IStarMessage(world.w.panelId, System.currentTimeMillis(), 1, IStarMessageType.EVENT,
            IStarActivityReportEventPayload(listOf(IStarDoorReportEventObject(IStarDoorState.OPEN).also { it.id = world.door })))
        // The broker only hands the driver its own topics, so these two go straight to its MQTT callback.
        world.w.driver.Callback().onIStarMessage("${world.w.panelId}/another-client", report)
        world.w.driver.Callback().onIStarMessage("999/${world.w.driverClientId}", report)
        // Draining the executor twice lets work queued by the callbacks, and anything that work
        // queues, finish before the null check.
        repeat(2) { world.w.driver.executor.drain() }
        assertNull(world.states(world.door)[DOOR_OPEN])

        // A proper report then lands, which shows that the earlier null was not just a delay.
        world.report(world.door to IStarDoorReportEventObject(IStarDoorState.CLOSE))
        world.await("the door report") { world.states(world.door)[DOOR_OPEN] == "INACTIVE" }
    }

    @Test
    fun `door access events are saved with holder, card, modifiers, momentary unlock and the exit door`() {
        val world = ConnectedWorld()
        val door = world.door
        val (holder, card) = world.holderWithCard(1234)
        // The exit door's logical parent is the front door and its use is DOOR_EXIT; the access
        // event with direction "out" is credited to it.
        val exit = world.withDoor { s, d -> dev(s, Door(), "Lobby Exit", d.physicalParent, "", d, DevUse.DOOR_EXIT).unid }
        // Noticed and duress add the WATCH and DURESS modifiers, and doorUsed true gives
        // DOOR_USED. Reject code 2 gives NO_PRIV. An admission with no holder becomes a momentary
        // unlock with no holder or card.
        world.report(
            door to access(holder, true, 0, doorUsed = true).apply { noticed = true; duress = true },
            door to access(holder, false, 2),
            door to access(null, true),
            door to access(holder, true, 0).apply { direction = "out" })
        world.await("four events") { world.evts().size >= 4 }
        val evts = world.evts()
        assertEquals(listOf(
            listOf(EvtCode.DOOR_ACCESS_GRANTED, EvtSubCode.DOOR_USED, setOf(EvtModifier.WATCH, EvtModifier.DURESS), door, holder, card),
            listOf(EvtCode.DOOR_ACCESS_DENIED, EvtSubCode.ACCESS_DENIED_NO_PRIV, setOf<EvtModifier>(), door, holder, card),
            listOf(EvtCode.MOMENTARY_UNLOCK, null, setOf<EvtModifier>(), door, null, null),
            listOf(EvtCode.DOOR_ACCESS_GRANTED, null, setOf<EvtModifier>(), exit, holder, card)), evts.map { it.row() })
        // Each hwDateTime must fall within 60 seconds of now.
        assertTrue(evts.all { Math.abs(it.hwDateTime.time - System.currentTimeMillis()) < 60_000 }, "panel time kept")
    }

    @Test
    fun `reject codes, door use and contradictions map onto the event`() {
        val world = ConnectedWorld()
        val door = world.door
        val (holder, _) = world.holderWithCard(1234)
        // Reject code 7 has no sub code and yields a bare denial.
        val denials = listOf(1 to EvtSubCode.ACCESS_DENIED_UNKNOWN_CRED_NUM, 2 to EvtSubCode.ACCESS_DENIED_NO_PRIV,
            3 to EvtSubCode.ACCESS_DENIED_INCORRECT_FACILITY_CODE, 9 to EvtSubCode.ACCESS_DENIED_EXPIRED,
            10 to EvtSubCode.ACCESS_DENIED_NOT_EFFECTIVE, 13 to EvtSubCode.ACCESS_DENIED_UNKNOWN_CRED_NUM_FORMAT, 7 to null)
        world.report(*(denials.map { door to access(holder, false, it.first, doorUsed = true) } + listOf(
            door to access(holder, true, 5), // admitted yet rejected: dropped
            door to access(holder, true, 0, doorUsed = false),
            door to access(null, false))).toTypedArray())
        world.await("the last event") { world.evts().lastOrNull()?.evtCode == EvtCode.MOMENTARY_UNLOCK_DENIED }
        // Seven denials, then granted with DOOR_NOT_USED, then the denied momentary unlock: nine
        // events, so the admitted-but-rejected report left no row.
        assertEquals(denials.map { EvtCode.DOOR_ACCESS_DENIED to it.second } + listOf(
            EvtCode.DOOR_ACCESS_GRANTED to EvtSubCode.DOOR_NOT_USED, EvtCode.MOMENTARY_UNLOCK_DENIED to null),
            world.evts().map { it.evtCode to it.evtSubCode })
    }

    @Test
    fun `a door report sets the door's open, forced, held and unlocked aspects and its mode`() {
        val world = ConnectedWorld()
        // The final true sets DOOR_UNLOCKED to ACTIVE. A FORCED alarm makes forced ACTIVE and held
        // INACTIVE, and mode NO_ACCESS becomes STATIC_STATE_LOCKED.
        world.report(world.door to IStarDoorReportEventObject(IStarDoorState.OPEN, IStarDoorAlarm.FORCED, IStarDoorMode.NO_ACCESS, true))
        world.await("the door report") { world.states(world.door)[DOOR_MODE] != null }
        assertEquals(mapOf(DOOR_OPEN to "ACTIVE", DOOR_FORCED to "ACTIVE", DOOR_HELD to "INACTIVE", DOOR_UNLOCKED to "ACTIVE",
            DOOR_MODE to "STATIC_STATE_LOCKED"), world.states(world.door))
    }

    @Test
    fun `door alarms, states and modes map onto the door's aspects`() {
        val world = ConnectedWorld()
        // The wait compares the whole map, so no other aspect may be set. In the first case the
        // unlocked flag is omitted, which leaves DOOR_UNLOCKED unset. Mode LOCKED becomes
        // CARD_ONLY and UNLOCKED becomes STATIC_STATE_UNLOCKED.
        val cases = listOf(
            IStarDoorReportEventObject(alarm = IStarDoorAlarm.HELD, mode = IStarDoorMode.LOCKED) to
                mapOf(DOOR_HELD to "ACTIVE", DOOR_MODE to "CARD_ONLY"), // held leaves forced, no state leaves open
            IStarDoorReportEventObject(IStarDoorState.CLOSE, IStarDoorAlarm.NORMAL, IStarDoorMode.UNLOCKED, false) to
                mapOf(DOOR_OPEN to "INACTIVE", DOOR_FORCED to "INACTIVE", DOOR_HELD to "INACTIVE", DOOR_UNLOCKED to "INACTIVE",
                    DOOR_MODE to "STATIC_STATE_UNLOCKED"))
        for ((report, expected) in cases) {
            world.report(world.door to report)
            world.await("$report") { world.states(world.door) == expected }
        }
    }

    @Test
    fun `an input report sets the sensor's activity and supervision and mirrors a tamper onto the controller`() {
        val world = ConnectedWorld()
        val tamper = world.unid(DevType.SENSOR, DevUse.SENSOR_TAMPER)
        world.report(tamper to IStarInputReportEventObject(IStarInputState.ACTIVE))
        world.await("the tamper") { world.states(world.controller)[TAMPER] != null }
        // The sensor keeps its own activity and supervision, while the controller gets TAMPER and
        // the only event, a TAMPER event on the controller.
        assertEquals(mapOf(ACTIVITY to "ACTIVE", SUPERVISION to "NORMAL"), world.states(tamper))
        assertEquals("TAMPER", world.states(world.controller)[TAMPER])
        assertEquals(listOf(listOf(EvtCode.TAMPER, null, setOf<EvtModifier>(), world.controller, null, null)), world.evts().map { it.row() })
    }

    @Test
    fun `input states map to activity and supervision, battery and power mirror onto the controller`() {
        val world = ConnectedWorld()
        val contact = world.unid(DevType.SENSOR, DevUse.SENSOR_DOOR_CONTACT)
        val rex = world.unid(DevType.SENSOR, DevUse.SENSOR_REX)
        // Each step pairs an input state with the expected activity and supervision. The second
        // SECURE, after FAULT, checks the return to normal.
        val steps = listOf(IStarInputState.SECURE to ("INACTIVE" to "NORMAL"), IStarInputState.OPEN_LOOP to ("INACTIVE" to "FAULT_CUT"),
            IStarInputState.SHORT_LOOP to ("INACTIVE" to "FAULT_SHORT"), IStarInputState.ACTIVE to ("ACTIVE" to "NORMAL"),
            IStarInputState.FAULT to ("ACTIVE" to "FAULT"), IStarInputState.SECURE to ("INACTIVE" to "NORMAL"),
            IStarInputState.GROUND to ("INACTIVE" to "FAULT"))
        for ((state, expected) in steps) {
            // REX is reported UNINIT on every round.
            world.report(rex to IStarInputReportEventObject(IStarInputState.UNINIT), contact to IStarInputReportEventObject(state))
            world.await("door contact $state") {
                world.states(contact).let { it[ACTIVITY] to it[SUPERVISION] } == expected
            }
        }
        // After seven UNINIT reports, REX still has no aspects.
        assertEquals(emptyMap<Any, Any>(), world.states(rex), "unInit changes nothing")

        // A tamper in OPEN_LOOP leaves the controller's TAMPER null. Battery ACTIVE gives LOW and
        // power SECURE gives NORMAL. Only two events appear, so none of the door contact reports
        // produced an event.
        world.report(world.unid(DevType.SENSOR, DevUse.SENSOR_TAMPER) to IStarInputReportEventObject(IStarInputState.OPEN_LOOP),
            world.unid(DevType.SENSOR, DevUse.SENSOR_BATTERY) to IStarInputReportEventObject(IStarInputState.ACTIVE),
            world.unid(DevType.SENSOR, DevUse.SENSOR_POWER) to IStarInputReportEventObject(IStarInputState.SECURE))
        world.await("the power sensor") { world.states(world.controller)[POWER] != null }
        val controller = world.states(world.controller)
        assertEquals(listOf(null, "LOW", "NORMAL"), listOf(controller[TAMPER], controller[BATTERY], controller[POWER]))
        assertEquals(listOf(EvtCode.BATTERY_LOW to world.controller, EvtCode.POWER_NORMAL to world.controller),
            world.evts().map { it.evtCode to it.dev?.unid })
    }
}
