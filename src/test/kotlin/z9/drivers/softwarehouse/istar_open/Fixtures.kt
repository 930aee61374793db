/*
 * Builds and saves the Hibernate entities that the driver reads in its tests: card formats with
 * their layouts, a holiday calendar, schedules, a controller with an ACM and its reader, sensors
 * and actuators, door-mode policies, door groups, clearances, card holders, cards and bindings.
 * field, parity and schedElement only build unsaved elements. binaryFormat saves each element
 * itself, while sched passes only the Sched to save. site calls the builders in dependency order,
 * so formats, schedules and devices exist before the policy, clearance and bindings that refer to
 * them.
 */
package z9.drivers.softwarehouse.istar_open

import java.math.BigInteger
import java.sql.Date
import java.sql.Time
import org.hibernate.Session
import z9.db.commondata.CommonDoorModes
import z9.om.cred.Cred
import z9.om.cred.dataformat.DataFormatField
import z9.om.cred.dataformat.binary.BinaryElement
import z9.om.cred.dataformat.binary.BinaryFormat
import z9.om.cred.dataformat.binary.FieldBinaryElement
import z9.om.cred.dataformat.binary.ParityBinaryElement
import z9.om.cred.datalayout.basic.BasicDataLayout
import z9.om.cred.priv.DoorAccessPriv
import z9.om.cred.priv.DoorAccessPrivElement
import z9.om.cred.priv.Priv
import z9.om.cred.priv.PrivBinding
import z9.om.credholder.CredHolder
import z9.om.dev.Dev
import z9.om.dev.DevMod
import z9.om.dev.DevSubType
import z9.om.dev.DevUse
import z9.om.dev.types.Actuator
import z9.om.dev.types.Controller
import z9.om.dev.types.CredReader
import z9.om.dev.types.CredReaderCommType
import z9.om.dev.types.DevGroup
import z9.om.dev.types.Door
import z9.om.dev.types.DoorModeType
import z9.om.dev.types.Sensor
import z9.om.policy.templated.ScheduledDoorModePolicy
import z9.om.sched.Hol
import z9.om.sched.HolCal
import z9.om.sched.HolType
import z9.om.sched.Sched
import z9.om.sched.SchedDay
import z9.om.sched.SchedElement

// Database objects for the driver's tests. Each function builds one object, saves it in the
// caller's session (inside TestWorld.tx) and links both sides of its relations in memory.

fun field(field: DataFormatField, start: Int, len: Int, staticValue: Long? = null) = FieldBinaryElement().apply {
    this.field = field
    this.start = start
    this.len = len
    // With a null staticValue the field varies per card; a value such as 12 fixes it, stored as a
    // BigInteger.
    this.staticValue = staticValue?.let { BigInteger.valueOf(it) }
}

/**
 * srcStart and srcLen give the span of bits the parity covers, so srcStart 1 with srcLen 12 covers
 * bits 1 to 12; the parity itself is one bit unless len says otherwise.
 */
fun parity(start: Int, odd: Boolean, srcStart: Int, srcLen: Int, len: Int = 1) = ParityBinaryElement().apply {
    this.start = start
    this.len = len
    isOdd = odd
    this.srcStart = srcStart
    this.srcLen = srcLen
}

/** A fixed-length binary format with its elements, used by a BasicDataLayout (enabled unless told). */
fun binaryFormat(s: Session, name: String, bits: Int, elements: List<BinaryElement>, layoutEnabled: Boolean = true): BinaryFormat {
    // minBits and maxBits are both set to bits, so the format accepts only that exact length, such
    // as 26 for cardFormat26.
    val f = BinaryFormat().apply { this.name = name; minBits = bits; maxBits = bits }
    s.save(f)
    // Each element gets its back reference before it is saved, then joins the format's list so the
    // in-memory format sees it without a reload.
    elements.forEach { it.format = f; s.save(it); f.elements.add(it) }
    // The layout takes the format's name; with layoutEnabled false the format still exists but its
    // layout is disabled.
    s.save(BasicDataLayout().apply { this.name = name; dataFormat = f; enabled = layoutEnabled })
    return f
}

/** H10301: even parity at bit 0 over bits 1-12, facility code 12 in bits 1-8, card number in 9-24, odd parity at 25 over 13-24. */
fun cardFormat26(s: Session) = binaryFormat(s, "26-bit", 26, listOf(
    parity(0, odd = false, srcStart = 1, srcLen = 12),
    field(DataFormatField.FACILITY_CODE, 1, 8, staticValue = 12),
    field(DataFormatField.CRED_NUM, 9, 16),
    parity(25, odd = true, srcStart = 13, srcLen = 12)))

fun holType(s: Session, name: String, standardOrdinal: Int?) =
    HolType().apply { this.name = name; this.standardOrdinal = standardOrdinal }.also { s.save(it) }

/** A holiday in the database's holiday calendar (made when there is none). */
fun holiday(s: Session, name: String, date: String, type: HolType, repeat: Boolean = false, numDays: Int = 1): Hol {
    // setMaxResults(1) keeps uniqueResult from failing when several calendars exist, and the first
    // one found is reused, so repeated calls share one calendar.
    val cal = s.createQuery("from HolCal", HolCal::class.java).setMaxResults(1).uniqueResult()
        ?: HolCal().apply { this.name = "Holidays" }.also { s.save(it) }
    return Hol().apply {
        this.name = name
        // Date.valueOf needs yyyy-mm-dd, for example "2025-12-25".
        this.date = Date.valueOf(date)
        isRepeat = repeat
        this.numDays = numDays
        holCal = cal
        holTypes.add(type)
    }.also { s.save(it); cal.elements.add(it) }
}

fun schedElement(days: Set<SchedDay>, start: String, stop: String, holidays: Boolean = false, holTypes: Set<HolType> = setOf()) =
    SchedElement().apply {
        schedDays.addAll(days)
        isHolidays = holidays
        this.holTypes.addAll(holTypes)
        // start and stop come as HH:MM and get ":00" appended for Time.valueOf, so "17:30" becomes
        // 17:30:00.
        this.start = Time.valueOf("$start:00")
        this.stop = Time.valueOf("$stop:00")
    }

fun sched(s: Session, name: String, vararg elements: SchedElement) = Sched().apply {
    this.name = name
    // Each element gets its back reference to the schedule; only the Sched itself is handed to
    // save afterwards.
    elements.forEach { it.sched = this; this.elements.add(it) }
}.also { s.save(it) }

/** The controller `create` made for [panelId]. */
fun controllerOf(s: Session, panelId: String): Controller =
    s.createQuery("from Controller c where c.address = :a", Controller::class.java).setParameter("a", panelId).uniqueResult()

/**
 * Every device is created enabled, with a required physical parent, an optional logical parent and
 * an address that defaults to "0".
 */
fun <T : Dev> dev(s: Session, d: T, name: String, physicalParent: Dev, address: String = "0", logicalParent: Dev? = null, use: DevUse? = null): T {
    d.name = name
    d.enabled = true
    d.address = address
    d.physicalParent = physicalParent
    // Adding the device to the parent's children keeps both directions navigable within the
    // session before any reload.
    physicalParent.physicalChildren.add(d)
    d.logicalParent = logicalParent
    logicalParent?.logicalChildren?.add(d)
    d.devUse = use
    s.save(d)
    return d
}

/**
 * The ACM is a Controller with the IO-controller sub type, named "ACM " plus its address and
 * placed under the main controller.
 */
fun acm(s: Session, controller: Controller, address: String, devMod: DevMod = DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM_V2) =
    dev(s, Controller().apply { devSubType = DevSubType.IO_CONTROLLER_SUB; this.devMod = devMod }, "ACM $address", controller, address)

/** A card-only door on the controller, reading every data layout. */
fun door(s: Session, controller: Controller, name: String) = dev(s, Door().apply {
    doorConfig.defaultDoorMode = CommonDoorModes.CARD_ONLY()
    doorConfig.allDataLayouts = true
}, name, controller, "")

/**
 * The reader hangs physically under the ACM and logically under the door, on port 0 with DATA01
 * communication.
 */
fun reader(s: Session, acm: Controller, door: Door, address: String) = dev(s, CredReader().apply {
    port = 0
    credReaderConfig.commType = CredReaderCommType.DATA01
}, "${door.name} Reader", acm, address, door, DevUse.CRED_READER_DOOR)

/**
 * The name joins the parent's name and the use; the sensor sits physically on the ACM and
 * logically under its parent.
 */
fun sensor(s: Session, acm: Controller, parent: Dev, address: String, use: DevUse) =
    dev(s, Sensor(), "${parent.name} $use", acm, address, parent, use)

fun actuator(s: Session, acm: Controller, parent: Dev, address: String, use: DevUse) =
    dev(s, Actuator(), "${parent.name} $use", acm, address, parent, use)

/**
 * sched may be null; the policy is also added to the door's templatedPolicies.
 */
fun scheduledDoorMode(s: Session, door: Door, type: DoorModeType, sched: Sched?) = ScheduledDoorModePolicy().apply {
    doorModeType = type
    this.sched = sched
    this.door = door
}.also { s.save(it); door.templatedPolicies.add(it) }

/**
 * The group sits under the controller with an empty address and takes the given members as they
 * are.
 */
fun doorGroup(s: Session, controller: Controller, name: String, vararg members: Dev) =
    dev(s, DevGroup().apply { devSubType = DevSubType.DEV_GROUP_DOOR; this.members.addAll(members) }, name, controller, "")

/** A clearance with one element: the door or door group, at the schedule (always when null). */
fun clearance(s: Session, name: String, door: Door? = null, group: DevGroup? = null, sched: Sched? = null): DoorAccessPriv {
    // The privilege is saved first so that the element saved next refers to a stored object.
    val priv = DoorAccessPriv().apply { this.name = name }.also { s.save(it) }
    DoorAccessPrivElement().apply {
        this.priv = priv
        this.door = door
        devGroup = group
        schedRestriction.sched = sched
    }.also { s.save(it); priv.elements.add(it) }
    return priv
}

fun cardHolder(s: Session, name: String) = CredHolder().apply { this.name = name; enabled = true }.also { s.save(it) }

/** An enabled door card (facility code 12), the holder's when given. */
fun card(s: Session, credNum: Long, holder: CredHolder? = null, pin: String? = null) = Cred().apply {
    enabled = true
    allowedPrivTypes.door = true
    cardPin.credNum = BigInteger.valueOf(credNum)
    // Facility code 12 matches the fixed facility field of cardFormat26.
    cardPin.facilityCode = 12
    cardPin.pin = pin
    credHolder = holder
}.also { s.save(it); holder?.creds?.add(it) }

/** Binds a holder or card to a clearance, or (precision access) straight to a door or door group. */
fun bind(s: Session, holder: CredHolder? = null, cred: Cred? = null, priv: Priv? = null, dev: Dev? = null, sched: Sched? = null) =
    PrivBinding().apply {
        credHolder = holder
        this.cred = cred
        this.priv = priv
        devAsDoorAccessPriv = dev
        schedRestriction.sched = sched
    }.also { s.save(it); holder?.privBindings?.add(it); cred?.privBindings?.add(it) }

/** Everything a full sync sends, on one controller. */
class Site(
    val format: BinaryFormat, val holType: HolType, val holiday: Hol, val sched: Sched,
    val acm: Controller, val reader: CredReader, val input: Sensor, val output: Actuator,
    val door: Door, val policy: ScheduledDoorModePolicy, val group: DevGroup, val clearance: DoorAccessPriv,
    val holder: CredHolder, val holderCard: Cred, val loneCard: Cred
)

/**
 * The calls run in dependency order: format and holiday type first, then the schedule, the
 * devices, and finally the policy, group, clearance, cards and bindings that refer to them.
 */
fun site(s: Session, controller: Controller): Site {
    val format = cardFormat26(s)
    val holType = holType(s, "Bank holiday", 2)
    val holiday = holiday(s, "Christmas", "2025-12-25", holType, repeat = true)
    val sched = sched(s, "Office hours", schedElement(setOf(SchedDay.MON, SchedDay.FRI), "08:00", "17:30", holidays = true))
    val acm = acm(s, controller, "1")
    val door = door(s, controller, "Front")
    val reader = reader(s, acm, door, "0")
    val input = sensor(s, acm, door, "2", DevUse.SENSOR_DOOR_CONTACT)
    val output = actuator(s, acm, door, "3", DevUse.ACTUATOR_DOOR_STRIKE)
    /**
     * The door is statically unlocked during the office-hours schedule.
     */
    val policy = scheduledDoorMode(s, door, DoorModeType.STATIC_STATE_UNLOCKED, sched)
    val group = doorGroup(s, controller, "All doors", door)
    val clearance = clearance(s, "Staff", door = door, sched = sched)
    val holder = cardHolder(s, "Ada")
    /**
     * The holder's card 1234 with PIN 4321 gets access through the holder's binding to the Staff
     * clearance; the lone card 5678 is bound straight to the door.
     */
    val holderCard = card(s, 1234, holder, pin = "4321")
    bind(s, holder = holder, priv = clearance)
    val loneCard = card(s, 5678)
    bind(s, cred = loneCard, dev = door)
    return Site(format, holType, holiday, sched, acm, reader, input, output, door, policy, group, clearance, holder, holderCard, loneCard)
}
