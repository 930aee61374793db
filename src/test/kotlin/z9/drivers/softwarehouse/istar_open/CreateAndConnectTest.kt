/*
 * Runs the driver's create and connect commands against a test world and a simulated panel. The
 * first test compares every created device as a tuple of name, type, mod, use, address and parent
 * names. The second starts the driver under broken settings to read the offline reason, then
 * connects and waits for the controller to go online. The third reads the panel's batches after
 * connect in their fixed order and checks each converted object field by field.
 */
package z9.drivers.softwarehouse.istar_open

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.fail
import z9.drivers.CommOfflineReasonException
import z9.drivers.softwarehouse.istar_open.om.*
import z9.drivers.softwarehouse.istar_open.om.IStarConfigureType.*
import z9.om.Node
import z9.om.api.DevCreationTemplateType
import z9.om.dev.Dev
import z9.om.dev.DevMod
import z9.om.dev.DevType
import z9.om.dev.DevUse
import z9.om.dev.state.CommOfflineReason
import z9.om.dev.state.DevAspect
import z9.om.dev.types.Controller
import z9.platform.SoftwareHouseIStarOpenDevPlatformInfoHolder

class CreateAndConnectTest {

    /**
     * Used only for its id discriminators, the always time spec's unid and one timezone
     * conversion, so the expected ids are computed the same way the driver computes them.
     */
    private val d = Domain2IStar()

    @Test
    fun `create builds the ten devices under their parents with unique names, other template types are refused`() {
        val w = TestWorld()
        w.daemon.perform(arrayOf("create", "Lobby", w.panelId))
        // The same name a second time, with another address, gives a second set named "Lobby 2";
        // that is how the names stay unique.
        w.daemon.perform(arrayOf("create", "Lobby", w.panelId + "9"))

        // Each row is name, type, mod, use, address, physical parent name and logical parent name.
        // The controller hangs under "Server", and the tamper, battery and power sensors hang
        // logically on the controller rather than on the door.
        fun devices(c: String, address: String) = setOf(
            listOf(c, DevType.IO_CONTROLLER, DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN, null, address, "Server", null),
            listOf("$c I/O", DevType.IO_CONTROLLER, DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_INTERNAL, null, "0", c, null),
            listOf("$c Door", DevType.DOOR, DevMod.DOOR_ISTAR_OPEN, null, "", "$c I/O", null),
            listOf("$c Card Reader", DevType.CRED_READER, null, DevUse.CRED_READER_DOOR, "0", "$c I/O", "$c Door"),
            listOf("$c Door Strike", DevType.ACTUATOR, DevMod.ACTUATOR_DIGITAL, DevUse.ACTUATOR_DOOR_STRIKE, "0", "$c I/O", "$c Door"),
            listOf("$c REX", DevType.SENSOR, DevMod.SENSOR_ANALOG, DevUse.SENSOR_REX, "0", "$c I/O", "$c Door"),
            listOf("$c Door Contact", DevType.SENSOR, DevMod.SENSOR_ANALOG, DevUse.SENSOR_DOOR_CONTACT, "1", "$c I/O", "$c Door"),
            listOf("$c Tamper", DevType.SENSOR, DevMod.SENSOR_ANALOG, DevUse.SENSOR_TAMPER, "2", "$c I/O", c),
            listOf("$c Battery", DevType.SENSOR, DevMod.SENSOR_ANALOG, DevUse.SENSOR_BATTERY, "3", "$c I/O", c),
            listOf("$c Power", DevType.SENSOR, DevMod.SENSOR_ANALOG, DevUse.SENSOR_POWER, "4", "$c I/O", c))
        w.tx { s ->
            val made = s.createQuery("from Dev d where d.physicalParent is not null", Dev::class.java).list()
            // Two creates of ten devices each; comparing as sets checks the contents, not the
            // order.
            assertEquals(20, made.size)
            assertTrue(made.all { it.enabled })
            assertEquals(devices("Lobby", w.panelId) + devices("Lobby 2", w.panelId + "9"), made.map {
                listOf(it.name, it.devType, it.devMod, it.devUse, it.address, it.physicalParent?.name, it.logicalParent?.name)
            }.toSet())
        }

        val factory = SoftwareHouseIStarOpenDevPlatformInfoHolder().instance
            .createFactory(DevCreationTemplateType.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN)
        // The params are built for the generic controller template while the factory is for this
        // driver's template, and generateData must refuse the mismatch.
        val params = factory.createDevCreationTemplateParams(DevCreationTemplateType.IO_CONTROLLER_GENERIC)
        w.tx { s ->
            assertThrows<IllegalArgumentException> {
                factory.createTemplateData(1L, "en", params, listOf()).generateData(s, Node(), Dev(), null)
            }
        }
    }

    @Test
    fun `connect needs the settings and an enabled controller with an address, then subscribes and asks for the configuration`() {
        // Makes the template devices, lets the caller spoil the controller, then starts the driver
        // expecting a CommOfflineReasonException and returns its reason.
        fun offline(w: TestWorld, change: (Dev) -> Unit = {}): CommOfflineReason {
            w.daemon.perform(arrayOf("create", "Lobby", w.panelId))
            w.tx { s -> change(controllerOf(s, w.panelId)) }
            return assertThrows<CommOfflineReasonException> { w.driver.start(w.globals, w.db) }.reason
        }
        // A missing broker URL or client id is reported as AUTHENTICATION; a disabled controller,
        // or one without an address, is reported as GENERIC.
        assertEquals(CommOfflineReason.AUTHENTICATION, offline(TestWorld(brokerUrl = null)))
        assertEquals(CommOfflineReason.AUTHENTICATION, offline(TestWorld(withClientId = false)))
        assertEquals(CommOfflineReason.GENERIC, offline(TestWorld()) { it.enabled = false })
        assertEquals(CommOfflineReason.GENERIC, offline(TestWorld()) { it.address = null })

        val w = TestWorld()
        w.daemon.perform(arrayOf("create", "Lobby", w.panelId))
        // The panel is opened before connect, so the first batch it reads is the configuration
        // GET.
        val panel = w.panel()
        w.daemon.perform(arrayOf("connect"))
        val get = panel.nextObjects()!!.single() as IStarConfigObject
        assertEquals(listOf(IStarConfigureType.CONFIGURATION, IStarConfigureAction.GET, 0), listOf(get.type, get.action, get.id))

        // subscribed: the panel's first message reaches the driver, which reports the controller online
        panel.client.sendObjectStatus(0, 0, IStarConfigureType.CONFIGURATION)
        // Polls every 100 ms for up to ten seconds until the controller's COMM state reads ONLINE.
        val deadline = System.currentTimeMillis() + 10_000
        while (w.tx { s -> controllerOf(s, w.panelId).states[DevAspect.COMM] } != "ONLINE") {
            assertTrue(System.currentTimeMillis() < deadline, "controller not reported online")
            Thread.sleep(100)
        }
    }

    @Test
    fun `connect sends the GET, the timezone, every database object in one configure command, then the GET`() {
        val w = TestWorld()
        w.daemon.perform(arrayOf("create", "Lobby", w.panelId))
        // The controller's timezone is set inside the fixture's transaction, before connect reads
        // it.
        val site = w.tx { s -> site(s, controllerOf(s, w.panelId).apply { timeZone = "America/New_York" }) }
        val panel = w.panel()
        w.daemon.perform(arrayOf("connect"))

        assertEquals(IStarConfigureAction.GET, (panel.nextObjects()!!.single() as IStarConfigObject).action)
        val tz = panel.nextObjects()!!.single() as IStarTimezoneObject
        // IANA zone ids become Windows-style names; an unsaved second controller shows the same
        // mapping for a zone at UTC.
        assertEquals("Eastern Standard Time", tz.timeZone)
        assertEquals("Greenwich Standard Time", d.toIStarTimezoneObject(Controller().apply { unid = 1; timeZone = "Atlantic/Reykjavik" }).timeZone)
        // time is in epoch seconds, so it is compared with the clock divided by 1000, allowing a
        // minute of drift.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - tz.time!!) < 60)

        val objects = panel.nextObjects()!!
        val byKey = objects.associateBy { (it as IStarConfigObject).type to it.id }
        // Equal sizes prove that no (type, id) pair was sent twice.
        assertEquals(objects.size, byKey.size)
        // Looks an object up by its key and casts it, unchecked, to the expected class; a missing
        // key fails with its type and id.
        fun <T : IStarObject> obj(type: IStarConfigureType, id: Int): T = (byKey[type to id] ?: fail("no $type $id")) as T
        val policyEvent = site.policy.unid + d.idDiscriminatorEventFromScheduledPolicy
        // Sixteen objects. The always time spec is sent besides the site's schedule; the scheduled
        // policy adds an EVENT and a TIME_SPEC whose ids are the policy's and the schedule's unids
        // plus discriminators; the lone card adds its own PERSONNEL and CLEARANCE.
        assertEquals(setOf(
            CARD_FORMAT to site.format.unid, HOLIDAY to site.holiday.unid, TIME_SPEC to d.schedAlwaysUnid,
            TIME_SPEC to site.sched.unid, ACM to site.acm.unid, READER to site.reader.unid, INPUT to site.input.unid,
            OUTPUT to site.output.unid, DOOR to site.door.unid, EVENT to policyEvent,
            TIME_SPEC to site.sched.unid + d.idDiscriminatorTimeSpecFromScheduledPolicy, GROUP to site.group.unid,
            CLEARANCE to site.clearance.unid, PERSONNEL to site.holder.unid,
            PERSONNEL to site.loneCard.unid + d.idDiscriminatorCredToIStarPersonnelObject,
            CLEARANCE to site.loneCard.unid + d.idDiscriminatorCredToIStarClearanceObject
        ), byKey.keys)
        assertTrue(objects.all { (it as IStarConfigObject).action == IStarConfigureAction.MODIFY })

        val format = obj<IStarCardFormatObject>(CARD_FORMAT, site.format.unid)
        assertEquals(listOf("7ff80000", "0007ff80"),
            format.cardFormatTagList!!.filterIsInstance<IStarCardFormatData_MaskedParity>().map { it.maskedBytes })
        val holiday = obj<IStarHolidayObject>(HOLIDAY, site.holiday.unid)
        // The holiday index and the time spec's HOLIDAY3 day carry the same number, 3.
        assertEquals(listOf("h3", IStarHolidayRecurrence.YEARLY), listOf(holiday.holidayIndex, holiday.recurrence))
        val week = obj<IStarTimeSpecObject>(TIME_SPEC, site.sched.unid).intervalList!!.single()
        assertEquals(setOf(IStarDayType.MONDAY, IStarDayType.FRIDAY, IStarDayType.HOLIDAY3), week.dayList!!.map { it.day }.toSet())
        // Times print as HH:mm:ss, with seconds included.
        assertEquals(listOf("08:00:00", "17:30:00"), listOf(week.startTime.toString(), week.endTime.toString()))
        val acm = obj<IStarAcmObject>(ACM, site.acm.unid)
        assertEquals(listOf(IStarAcmType.ACM_V2, 1), listOf(acm.acmType, acm.index))
        val reader = obj<IStarReaderObject>(READER, site.reader.unid)
        assertEquals(listOf(IStarCardFormatId(site.format.unid)), reader.cardFormatList)
        // The reader points at its parent by type ACM and by index, the same index 1 that the ACM
        // itself carries.
        assertEquals(listOf(IStarReaderMode.PIN_NOT_REQUIRED, 6, ACM, 1),
            listOf(reader.readerMode, reader.pinLength, reader.parentDeviceList!!.single().type, reader.parentDeviceList!!.single().index))
        val door = obj<IStarDoorObject>(DOOR, site.door.unid)
        // The door refers to its reader, input and output by their unids, not by index.
        assertEquals(listOf(site.reader.unid, site.input.unid, site.output.unid), listOf(door.inboundReader, door.switchMonitor, door.latchRelay))
        val event = obj<IStarConfigEventObject>(EVENT, policyEvent)
        assertEquals(listOf(site.door.unid, IStarMethodCode.UNLOCK_DOOR), listOf(event.methodID, event.method))
        // The policy's time spec names the policy's event as the one it activates.
        assertEquals(policyEvent, obj<IStarTimeSpecObject>(TIME_SPEC, site.sched.unid + d.idDiscriminatorTimeSpecFromScheduledPolicy).activateID)
        assertEquals(listOf(IStarPartialListElement(site.door.unid)), obj<IStarGroupObject>(GROUP, site.group.unid).partialList)
        assertEquals(listOf(IStarClearanceElement(site.door.unid, site.sched.unid)),
            obj<IStarClearanceObject>(CLEARANCE, site.clearance.unid).doorList)
        val holder = obj<IStarPersonnelObject>(PERSONNEL, site.holder.unid)
        // Card number, facility code and PIN all arrive as integers.
        assertEquals(listOf(1234, 12, 4321), holder.credentialList!!.single().let { listOf(it.cardNumber, it.facilityCode, it.pin) })
        assertEquals(listOf(site.clearance.unid), holder.clearanceList!!.map { it.clearanceId })
        val lone = obj<IStarPersonnelObject>(PERSONNEL, site.loneCard.unid + d.idDiscriminatorCredToIStarPersonnelObject)
        assertEquals(listOf(5678), lone.credentialList!!.map { it.cardNumber })
        // The lone card's personnel points at its discriminated clearance, which grants the door
        // under the always time spec.
        assertEquals(listOf(site.loneCard.unid + d.idDiscriminatorCredToIStarClearanceObject), lone.clearanceList!!.map { it.clearanceId })
        assertEquals(listOf(IStarClearanceElement(site.door.unid, d.schedAlwaysUnid)),
            obj<IStarClearanceObject>(CLEARANCE, site.loneCard.unid + d.idDiscriminatorCredToIStarClearanceObject).doorList)

        // A second GET closes the sequence after the configure command.
        assertEquals(IStarConfigureAction.GET, (panel.nextObjects()!!.single() as IStarConfigObject).action)
    }
}
