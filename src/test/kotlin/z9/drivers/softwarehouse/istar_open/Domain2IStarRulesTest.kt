/*
 * Calls the converter directly on domain entities built in memory, with only the card-format test
 * saving its formats in a test world, and picks inputs that hit each rule's edges. Helpers make
 * holiday types, schedules and doors with hand-set unids. Each test feeds variants through one
 * converter method and compares lists of output fields. Rejections come in two kinds:
 * SkipDomainObjectException when an entity is left out, and UnconvertableDomainObjectException
 * when it can't be expressed.
 */
package z9.drivers.softwarehouse.istar_open

import java.math.BigInteger
import java.sql.Date
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import z9.drivers.SkipDomainObjectException
import z9.drivers.UnconvertableDomainObjectException
import z9.drivers.softwarehouse.istar_open.om.*
import z9.om.cred.Cred
import z9.om.cred.CredLifecycle
import z9.om.cred.dataformat.DataFormatField
import z9.om.cred.priv.DoorAccessPriv
import z9.om.cred.priv.DoorAccessPrivElement
import z9.om.cred.priv.PrivBinding
import z9.om.credholder.CredHolder
import z9.om.dev.BuiltInSupervision
import z9.om.dev.DevMod
import z9.om.dev.DevSubType
import z9.om.dev.types.Actuator
import z9.om.dev.types.Controller
import z9.om.dev.types.CredReader
import z9.om.dev.types.CredReaderCommType
import z9.om.dev.types.DevGroup
import z9.om.dev.types.Door
import z9.om.dev.types.DoorConfig
import z9.om.dev.types.DoorMode
import z9.om.dev.types.DoorModeStaticState
import z9.om.dev.types.DoorModeType
import z9.om.dev.types.Sensor
import z9.om.policy.templated.DoorHeldWarningAlarmPolicy
import z9.om.policy.templated.ScheduledDoorModePolicy
import z9.om.sched.Hol
import z9.om.sched.HolType
import z9.om.sched.Sched
import z9.om.sched.SchedDay

/** Domain2IStar's conversion rules on (mostly unsaved) entities; ids are set by hand. */
class Domain2IStarRulesTest {

    private val d = Domain2IStar()
    /**
     * ordinal may be null, to model a holiday type without a standard number.
     */
    private fun holType(unid: Int, ordinal: Int?) = HolType().apply { this.unid = unid; standardOrdinal = ordinal }
    private fun sched(unid: Int) = Sched().apply { this.unid = unid }
    /**
     * Doors start enabled, since a disabled door is skipped; the block edits doorConfig in place.
     */
    private fun door(unid: Int = 7, config: DoorConfig.() -> Unit = {}) =
        Door().apply { this.unid = unid; enabled = true; doorConfig.config() }

    @Test
    fun `parity becomes a 1-based masked parity tag whose hex mask covers its source bits, padded to whole bytes`() {
        val w = TestWorld()
        val (f26, f35, wide) = w.tx { s ->
            Triple(cardFormat26(s),
                binaryFormat(s, "35", 35, listOf(parity(34, odd = true, srcStart = 0, srcLen = 34))),
                binaryFormat(s, "wide", 26, listOf(parity(0, odd = false, srcStart = 1, srcLen = 12, len = 2))))
        }
        // In f26, the first parity at bit 1 is even over mask 7ff80000, bits 2 to 13 counting from
        // 1; the last parity at bit 26 is odd over 0007ff80, bits 14 to 25. 26 bits pad to four
        // bytes, hence eight hex digits.
        val tags = d.toIStarCardFormatObject(f26).cardFormatTagList!!
        val masks = tags.filterIsInstance<IStarCardFormatData_MaskedParity>()
        assertEquals(listOf(listOf(1, 26, 1, true, "7ff80000"), listOf(1, 26, 26, false, "0007ff80")),
            masks.map { listOf(it.startPosition, it.lengthOnCard, it.parityLocation, it.evenParity, it.maskedBytes) })
        val number = tags.filterIsInstance<IStarCardFormatData_CardNumber>().single()
        assertEquals(listOf(10, 16), listOf(number.startPosition, number.lengthOnCard))
        assertEquals(12, tags.filterIsInstance<IStarCardFormatData_FacilityCode>().single().facilityCodeList!!.single().facilityCode)
        // The 35-bit format's odd parity over source bits 0 to 33 gives 34 one-bits, padded to 40
        // bits: ffffffff holds 32 of them and c0 the last two.
        assertEquals("ffffffffc0", (d.toIStarCardFormatObject(f35).cardFormatTagList!!.single() as IStarCardFormatData_MaskedParity).maskedBytes)
        // A parity whose len is 2 can't be expressed, so the whole format is refused.
        assertThrows<UnconvertableDomainObjectException> { d.toIStarCardFormatObject(wide) }
    }

    @Test
    fun `door times are whole seconds rounded up, defaulted and capped`() {
        // Each tuple is shuntTime, unlockTime, altShuntTime and shuntExpWarningTime, in seconds,
        // from millisecond inputs.
        fun times(door: Door) = d.toIStarDoorObject(door).let { listOf(it.shuntTime, it.unlockTime, it.altShuntTime, it.shuntExpWarningTime) }
        // 1001 ms rounds up to 2 s. An unset strike time gives unlock 5, and an unset extended
        // held time gives three times the shunt, 6.
        assertEquals(listOf(2, 5, 6, null), times(door { heldTime = 1001 }))
        assertEquals(listOf(2, 2, 3, null), times(door { heldTime = 2000; strikeTime = 1500; extendedHeldTime = 2001 }))
        // Caps: shunt 9960 and unlock 255. The defaulted alternate shunt, 3 × 9960 = 29880, stays
        // under the alternate cap.
        assertEquals(listOf(9960, 255, 29880, null), times(door { heldTime = 20_000_000; strikeTime = 300_000 }))
        // An explicit extended held time of 100000 s is capped at 64800.
        assertEquals(listOf(1, 5, 64800, null), times(door { heldTime = 1000; extendedHeldTime = 100_000_000 }))
        val warned = door { heldTime = 1000; heldPreAlarmWarnTime = 1_000_000 }.apply {
            templatedPolicies.add(DoorHeldWarningAlarmPolicy().apply { actuator = Actuator().apply { unid = 9 } })
        }
        // A held-warning policy with an actuator adds a warning time, capped at 900 s, and makes
        // that actuator's unid the alternate shunt relay.
        assertEquals(listOf(1, 5, 3, 900), times(warned))
        assertEquals(9, d.toIStarDoorObject(warned).alternateShuntRelay)
        val unwired = door { heldPreAlarmWarnTime = 5000 }.apply { templatedPolicies.add(DoorHeldWarningAlarmPolicy()) }
        // Without an actuator on the policy no warning time is sent, even when a warn time is set.
        assertEquals(null, d.toIStarDoorObject(unwired).shuntExpWarningTime)
        assertThrows<SkipDomainObjectException> { d.toIStarDoorObject(door().apply { enabled = false }) }
    }

    @Test
    fun `an input's resistor config is its built-in supervision's number, or its inverted number when inverted`() {
        val supervision = BuiltInSupervision().apply { num = 1; invertedNum = 2 }
        fun resistor(invert: Boolean) = d.toIStarInputObject(Sensor().apply {
            unid = 6; address = "3"; sensorConfig.supervision = supervision; sensorConfig.isInvert = invert
        }).resistorConfig
        // Plain config takes num 1 and inverted config takes invertedNum 2; each number picks its
        // resistor constant.
        assertEquals(listOf(IStarSupervisingResistorConfig.RESISTOR_1K_DUAL_NONC, IStarSupervisingResistorConfig.RESISTOR_1K_SINGLE_SERIES_NC),
            listOf(resistor(false), resistor(true)))
    }

    @Test
    fun `reader mode follows the door's default mode or its scheduled Card+PIN policy, PIN length is kept in 3-9`() {
        fun reader(mode: DoorMode, policy: ScheduledDoorModePolicy? = null): CredReader {
            // The parent is an ACM at address 2 and the reader sits at address 1; these become the
            // parent index and the reader index checked below.
            val acm = Controller().apply { unid = 1; address = "2"; devMod = DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM_SE_V1 }
            val door = door(2) { defaultDoorMode = mode }.apply { policy?.let { templatedPolicies.add(it) } }
            return CredReader().apply {
                unid = 3; address = "1"; physicalParent = acm; logicalParent = door
                credReaderConfig.commType = CredReaderCommType.DATA01
            }
        }
        fun mode(card: Boolean = false, uniquePin: Boolean = false, confirmingPin: Boolean = false, static: DoorModeStaticState? = null) =
            DoorMode().apply { allowCard = card; allowUniquePin = uniquePin; requireConfirmingPin = confirmingPin; staticState = static }
        fun modeAndSpec(r: CredReader) = d.toIStarReaderObject(r, listOf(), 6).let { listOf(it.readerMode, it.timeSpecId) }

        // Card alone, or card with a unique PIN, needs no PIN; a unique PIN alone is PIN_ONLY.
        // Neither case gets a time spec.
        assertEquals(listOf(IStarReaderMode.PIN_NOT_REQUIRED, null), modeAndSpec(reader(mode(card = true))))
        assertEquals(listOf(IStarReaderMode.PIN_NOT_REQUIRED, null), modeAndSpec(reader(mode(card = true, uniquePin = true))))
        assertEquals(listOf(IStarReaderMode.PIN_ONLY, null), modeAndSpec(reader(mode(uniquePin = true))))
        // A confirming PIN in the default mode applies all the time, so the always time spec is
        // attached.
        assertEquals(listOf(IStarReaderMode.PIN_AND_CARD, d.schedAlwaysUnid), modeAndSpec(reader(mode(card = true, confirmingPin = true))))
        val cardPinAtNight = ScheduledDoorModePolicy().apply { doorModeType = DoorModeType.CARD_AND_CONFIRMING_PIN; sched = sched(77) }
        // A scheduled Card+PIN policy overrides a card-only default, limited to the policy's
        // schedule 77.
        assertEquals(listOf(IStarReaderMode.PIN_AND_CARD, 77), modeAndSpec(reader(mode(card = true), cardPinAtNight)))
        // A static locked mode sets neither a mode nor a time spec.
        assertEquals(listOf(null, null), modeAndSpec(reader(mode(static = DoorModeStaticState.LOCKED))))

        // The third argument is the PIN length, clamped: 2 becomes 3, 12 becomes 9, and 6 stays 6.
        assertEquals(listOf(3, 9, 6), listOf(2, 12, 6).map { d.toIStarReaderObject(reader(mode(card = true)), listOf(), it).pinLength })
        val r = d.toIStarReaderObject(reader(mode(card = true)), listOf(), 6)
        assertEquals(listOf(1, IStarConfigureType.ACM, 2), listOf(r.index, r.parentDeviceList!!.single().type, r.parentDeviceList!!.single().index))
        assertThrows<UnconvertableDomainObjectException> { d.toIStarReaderObject(reader(mode(card = true)).apply { port = 1 }, listOf(), 6) }
    }

    @Test
    fun `a holiday is sent once over its days or yearly for ten years, indexed by its type's ordinal`() {
        fun hol(date: String, repeat: Boolean, numDays: Int, vararg types: HolType) = Hol().apply {
            unid = 4; this.date = Date.valueOf(date); isRepeat = repeat; this.numDays = numDays; holTypes.addAll(types)
        }
        // A one-off holiday of 3 days from 24 Dec ends on 26 Dec, the start plus numDays − 1;
        // ordinal 0 gives index h1.
        val once = d.toIStarHolidayObject(hol("2025-12-24", false, 3, holType(1, 0)))
        assertEquals(listOf("h1", "2025-12-24", "2025-12-26", IStarHolidayRecurrence.ONCE, IStarHolidayPattern.ONLY_ONCE,
            IStarHolidayMonth.DECEMBER, 24),
            listOf(once.holidayIndex, once.startTime.toString(), once.endTime.toString(), once.recurrence, once.pattern, once.month, once.day))
        // A repeating holiday ends ten years on, 2035 from 2025, and ordinal 23 gives h24.
        val yearly = d.toIStarHolidayObject(hol("2025-07-04", true, 1, holType(1, 23)))
        assertEquals(listOf("h24", "2035-07-04", IStarHolidayRecurrence.YEARLY, IStarHolidayPattern.EVERY, IStarHolidayMonth.JULY, 4),
            listOf(yearly.holidayIndex, yearly.endTime.toString(), yearly.recurrence, yearly.pattern, yearly.month, yearly.day))
        // No holiday type, or ordinal 24, is refused, so the indexes run from h1 to h24.
        assertThrows<UnconvertableDomainObjectException> { d.toIStarHolidayObject(hol("2025-01-01", false, 1)) }
        assertThrows<UnconvertableDomainObjectException> { d.toIStarHolidayObject(hol("2025-01-01", false, 1, holType(1, 24))) }
    }

    @Test
    fun `time spec intervals list their days and, when they cover holidays, their own or else every holiday type`() {
        val first = holType(1, 0)
        val third = holType(2, 2)
        val unnumbered = holType(3, null)
        val all = setOf(first, third, unnumbered)
        // Builds one schedule element for Monday and Sunday and returns its interval's day set,
        // with holidays on by default.
        fun days(vararg holTypes: HolType, holidays: Boolean = true) = d.toIStarTimeSpecObject(sched(5).apply {
            elements.add(schedElement(setOf(SchedDay.MON, SchedDay.SUN), "06:15", "18:45", holidays, holTypes.toSet()))
        }, all).intervalList!!.single().dayList!!.map { it.day }.toSet()

        assertEquals(setOf(IStarDayType.MONDAY, IStarDayType.SUNDAY), days(holidays = false))
        // Covering holidays with no types of its own takes every type that has a standard ordinal:
        // 0 gives HOLIDAY1 and 2 gives HOLIDAY3, while the unnumbered type adds nothing.
        assertEquals(setOf(IStarDayType.MONDAY, IStarDayType.SUNDAY, IStarDayType.HOLIDAY1, IStarDayType.HOLIDAY3), days())
        assertEquals(setOf(IStarDayType.MONDAY, IStarDayType.SUNDAY, IStarDayType.HOLIDAY3), days(third))
        val spec = d.toIStarTimeSpecObject(sched(5).apply { elements.add(schedElement(setOf(SchedDay.TUES), "06:15", "18:45")) },
            all, activateId = 99, idDiscriminator = d.idDiscriminatorTimeSpecFromScheduledPolicy)
        assertEquals(listOf(5 + d.idDiscriminatorTimeSpecFromScheduledPolicy, 99, "06:15:00", "18:45:00"),
            listOf(spec.id, spec.activateID, spec.intervalList!![0].startTime.toString(), spec.intervalList!![0].endTime.toString()))
    }

    @Test
    fun `clearances and credentials keep convertible elements only, with discriminated ids`() {
        val door = door(7)
        val group = DevGroup().apply { unid = 8; devSubType = DevSubType.DEV_GROUP_DOOR }
        val priv = DoorAccessPriv().apply {
            unid = 20
            listOf(
                DoorAccessPrivElement().apply { this.door = door },
                DoorAccessPrivElement().apply { devGroup = group; schedRestriction.sched = sched(5) },
                DoorAccessPrivElement().apply { this.door = door; elevatorFloor = 3 }
            ).forEach { elements.add(it) }
        }
        // The plain door element gets the always time spec, the group element keeps schedule 5 and
        // carries group 8 as its third value, and the element with elevatorFloor 3 is dropped.
        assertEquals(listOf(IStarClearanceElement(7, d.schedAlwaysUnid), IStarClearanceElement(null, 5, 8)), d.toIStarClearanceObject(priv).doorList)

        fun cred(unid: Int, num: Long = 100, edit: Cred.() -> Unit = {}) = Cred().apply {
            this.unid = unid; enabled = true; allowedPrivTypes.door = true; cardPin.credNum = BigInteger.valueOf(num); edit()
        }
        val holder = CredHolder().apply {
            unid = 30; enabled = true
            // Of these five cards only 40 is sent: 41 is disabled, 42's number is 2^31 (one past
            // Int.MAX_VALUE), 43 is a command code, and 44 doesn't allow door privileges.
            creds.addAll(listOf(cred(40) { cardPin.pin = "0042" }, cred(41) { enabled = false }, cred(42, 1L shl 31),
                cred(43) { lifecycle = CredLifecycle.COMMAND_CODE }, cred(44) { allowedPrivTypes.door = false }))
            privBindings.addAll(listOf(PrivBinding().apply { this.priv = priv }, PrivBinding().apply { devAsDoorAccessPriv = group }))
        }
        val person = d.toIStarPersonnelObject(holder)
        assertEquals(30, person.id)
        assertEquals(listOf(listOf(100, 42)), person.credentialList!!.map { listOf(it.cardNumber, it.pin) })
        // The holder lists its privilege's clearance, 20, and a clearance of its own at 30 plus a
        // discriminator, built from its direct device bindings.
        assertEquals(listOf(20, 30 + d.idDiscriminatorCredHolderToIStarClearanceObject), person.clearanceList!!.map { it.clearanceId })
        val precision = d.toIStarClearanceObject(holder)
        assertEquals(30 + d.idDiscriminatorCredHolderToIStarClearanceObject, precision.id)
        // That clearance holds the group binding, which has no schedule, under the always time
        // spec.
        assertEquals(listOf(IStarClearanceElement(null, d.schedAlwaysUnid, 8)), precision.doorList)

        // A lone card bound straight to door 7 under schedule 5 gets a personnel object and a
        // clearance of its own, each at 50 plus its own discriminator.
        val lone = cred(50) { privBindings.add(PrivBinding().apply { devAsDoorAccessPriv = door; schedRestriction.sched = sched(5) }) }
        assertEquals(50 + d.idDiscriminatorCredToIStarPersonnelObject, d.toIStarPersonnelObject(lone).id)
        assertEquals(listOf(50 + d.idDiscriminatorCredToIStarClearanceObject), d.toIStarPersonnelObject(lone).clearanceList!!.map { it.clearanceId })
        assertEquals(listOf(IStarClearanceElement(7, 5)), d.toIStarClearanceObject(lone).doorList)
        // A card with a holder is skipped, since the holder carries it; a lone card with number
        // 2^31 is refused rather than skipped.
        assertThrows<SkipDomainObjectException> { d.toIStarPersonnelObject(cred(51).apply { credHolder = holder }) }
        assertThrows<UnconvertableDomainObjectException> { d.toIStarPersonnelObject(cred(52, 1L shl 31)) }
        val noCard = CredHolder().apply { unid = 31; creds.add(cred(53) { enabled = false }) }
        // A holder with no usable card is skipped, and so is a holder's clearance when the holder
        // has only privilege bindings and no direct device binding.
        assertThrows<SkipDomainObjectException> { d.toIStarPersonnelObject(noCard) }
        val noPrecision = CredHolder().apply { unid = 32; privBindings.add(PrivBinding().apply { this.priv = priv }) }
        assertThrows<SkipDomainObjectException> { d.toIStarClearanceObject(noPrecision) }
    }
}
