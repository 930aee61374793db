/*
 * Turns the domain model's card data formats, controllers, readers, sensors, actuators, doors,
 * door groups, holidays, schedules, privileges, credential holders and creds into iSTAR
 * configuration objects, and turns incoming iSTAR door-access events back into event builders.
 * Each to* converter builds a fresh object inside apply, sets id, name, validate and action
 * through applyCommon, and then fills in the type-specific fields. Input that cannot be expressed
 * throws UnconvertableDomainObjectException, and input that should simply be left out throws
 * SkipDomainObjectException; callers catch both per object or per element. Object ids are the
 * domain unid plus one of the discriminator constants, so one domain object can produce several
 * iSTAR objects with distinct ids. Instances hold only the noPII and logPrefix settings, so one
 * instance can serve every conversion.
 */
package z9.drivers.softwarehouse.istar_open

import java.math.BigInteger
import java.util.Date
import java.util.Locale

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import org.hibernate.Session
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import z9.db.DbFacade
import z9.db.EvtBuilder
import z9.db.commondata.CommonDoorModes
import z9.db.commondata.CommonHolTypes
import z9.db.commondata.CommonScheds
import z9.drivers.SkipDomainObjectException
import z9.drivers.UnconvertableDomainObjectException
import z9.drivers.softwarehouse.istar_open.om.IStarAcmObject
import z9.drivers.softwarehouse.istar_open.om.IStarAcmType
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormat
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormatData
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormatData_CardNumber
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormatData_FacilityCode
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormatData_MaskedParity
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormatFacilityCode
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormatId
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormatObject
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormatTag
import z9.drivers.softwarehouse.istar_open.om.IStarClearanceElement
import z9.drivers.softwarehouse.istar_open.om.IStarClearanceListElement
import z9.drivers.softwarehouse.istar_open.om.IStarClearanceObject
import z9.drivers.softwarehouse.istar_open.om.IStarConfigEventObject
import z9.drivers.softwarehouse.istar_open.om.IStarConfigObject
import z9.drivers.softwarehouse.istar_open.om.IStarConfigureAction
import z9.drivers.softwarehouse.istar_open.om.IStarConfigureType
import z9.drivers.softwarehouse.istar_open.om.IStarCredentialElement
import z9.drivers.softwarehouse.istar_open.om.IStarDayElement
import z9.drivers.softwarehouse.istar_open.om.IStarDayType
import z9.drivers.softwarehouse.istar_open.om.IStarDoorAccessEventObject
import z9.drivers.softwarehouse.istar_open.om.IStarDoorObject
import z9.drivers.softwarehouse.istar_open.om.IStarGroupObject
import z9.drivers.softwarehouse.istar_open.om.IStarHolidayMonth
import z9.drivers.softwarehouse.istar_open.om.IStarHolidayObject
import z9.drivers.softwarehouse.istar_open.om.IStarHolidayPattern
import z9.drivers.softwarehouse.istar_open.om.IStarHolidayRecurrence
import z9.drivers.softwarehouse.istar_open.om.IStarHolidayWeekDay
import z9.drivers.softwarehouse.istar_open.om.IStarInputObject
import z9.drivers.softwarehouse.istar_open.om.IStarLimits
import z9.drivers.softwarehouse.istar_open.om.IStarMethodCode
import z9.drivers.softwarehouse.istar_open.om.IStarOutputObject
import z9.drivers.softwarehouse.istar_open.om.IStarParentDeviceElement
import z9.drivers.softwarehouse.istar_open.om.IStarPartialCount
import z9.drivers.softwarehouse.istar_open.om.IStarPartialListElement
import z9.drivers.softwarehouse.istar_open.om.IStarPersonnelObject
import z9.drivers.softwarehouse.istar_open.om.IStarReaderMode
import z9.drivers.softwarehouse.istar_open.om.IStarReaderObject
import z9.drivers.softwarehouse.istar_open.om.IStarReaderType
import z9.drivers.softwarehouse.istar_open.om.IStarSpecialPurpose
import z9.drivers.softwarehouse.istar_open.om.IStarSupervisingResistorConfig
import z9.drivers.softwarehouse.istar_open.om.IStarTimeSpecInterval
import z9.drivers.softwarehouse.istar_open.om.IStarTimeSpecObject
import z9.drivers.softwarehouse.istar_open.om.IStarTimeZones
import z9.drivers.softwarehouse.istar_open.om.IStarTimezoneObject
import z9.drivers.softwarehouse.istar_open.om.IStarWeekOfMonth
import z9.om.IntUnique
import z9.om.Named
import z9.om.cred.Cred
import z9.om.cred.CredLifecycle
import z9.om.cred.dataformat.DataFormat
import z9.om.cred.dataformat.DataFormatField
import z9.om.cred.dataformat.binary.BinaryElement
import z9.om.cred.dataformat.binary.BinaryElementType
import z9.om.cred.dataformat.binary.BinaryFormat
import z9.om.cred.dataformat.binary.FieldBinaryElement
import z9.om.cred.dataformat.binary.ParityBinaryElement
import z9.om.cred.datalayout.DataLayout
import z9.om.cred.datalayout.basic.BasicDataLayout
import z9.om.cred.priv.DoorAccessPriv
import z9.om.cred.priv.DoorAccessPrivElement
import z9.om.cred.priv.PrivBinding
import z9.om.credholder.CredHolder
import z9.om.dev.BuiltInSupervision
import z9.om.dev.Dev
import z9.om.dev.DevMod
import z9.om.dev.DevSubType
import z9.om.dev.DevType
import z9.om.dev.DevUse
import z9.om.dev.Supervision
import z9.om.dev.SupervisionType
import z9.om.dev.types.Actuator
import z9.om.dev.types.Controller
import z9.om.dev.types.CredReader
import z9.om.dev.types.CredReaderCommType
import z9.om.dev.types.DevGroup
import z9.om.dev.types.Door
import z9.om.dev.types.DoorModeType
import z9.om.dev.types.DoorStrikeReleaseMode
import z9.om.dev.types.Sensor
import z9.om.evt.EvtCode
import z9.om.evt.EvtModifier
import z9.om.evt.EvtSubCode
import z9.om.policy.PolicyTemplateType
import z9.om.policy.templated.DoorHeldAlarmPolicy
import z9.om.policy.templated.DoorHeldWarningAlarmPolicy
import z9.om.policy.templated.ScheduledDoorModePolicy
import z9.om.sched.Hol
import z9.om.sched.HolType
import z9.om.sched.Sched
import z9.om.sched.SchedDay
import z9.om.sched.SchedElement
import z9.util.Dates
import z9.xml.AccountRef
import z9.xml.ControllerRef
import z9.xml.CredHolderRef
import z9.xml.CredRef
import z9.xml.DevRef
import z9.xml.DoorAccessPrivRef
import z9.xml.DoorRef
import z9.xml.HolTypeRef
import z9.xml.SchedRef
import z9.xml.SensorRef
import z9.xml.SupervisionRef

//region logging

private val logger: Logger = LogManager.getLogger(Domain2IStar::class.java)

//endregion

//region flags

private const val PICK_FIRST_CRED_WHEN_MULTIPLE_FOR_EVT = true

//endregion

//region constants

/** Number of years for which holiday definitions recur */
private const val HOLIDAY_RECURRENCE_YEARS = 10

//endregion


class Domain2IStar(
    private val noPII: Boolean = false,
    private val logPrefix: String = ""
) {
    /**
     * Added to a ScheduledDoorModePolicy unid to form the id of its iSTAR event object. For
     * example, policy unid 42 gives event id 0x1000002A. The driver passes this event id as
     * activateId to the paired time spec.
     */
    val idDiscriminatorEventFromScheduledPolicy = 0x10000000
    /**
     * Added to a schedule unid when that schedule is sent as the time spec paired with a
     * scheduled-policy event. This keeps it apart from the same schedule's ordinary time spec,
     * whose id is the bare unid.
     */
    val idDiscriminatorTimeSpecFromScheduledPolicy = 0x08000000
    /**
     * Equal to Int.MAX_VALUE. This is the unid given to the explicit 24/7 schedule, so its time
     * spec has this id. Clearance elements without a schedule restriction, and readers whose
     * default mode is Card+PIN, point at it.
     */
    val schedAlwaysUnid = 0x7FFFFFFF
    /**
     * Added to a credential holder's unid to form the id of the holder's own (precision)
     * clearance. toIStarClearanceListElement(credHolder) and the driver's CRED_HOLDER delete add
     * the same constant, so all three must agree or references and removals miss the object.
     */
    val idDiscriminatorCredHolderToIStarClearanceObject = 0x40000000
    /**
     * Added to a standalone cred's unid to form the id of that cred's own clearance. It must match
     * the sum used in toIStarClearanceListElement(cred) and in the driver's CRED delete.
     */
    val idDiscriminatorCredToIStarClearanceObject = 0x20000000
    /**
     * Added to a standalone cred's unid to form its personnel object id. The driver's CRED delete
     * uses the same sum. Personnel objects of credential holders use the bare holder unid instead.
     */
    val idDiscriminatorCredToIStarPersonnelObject = 0x40000000

    /**
     * Accepts only fixed-length binary formats, where minBits equals maxBits. A format whose data
     * layouts are all disabled is skipped rather than rejected. Element conversion errors other
     * than Skip are not caught here, so one unsupported element fails the whole format. The
     * result's id is the format unid, which readers reference through IStarCardFormatId.
     */
    fun toIStarCardFormatObject(f: DataFormat): IStarCardFormatObject {
        if (f !is BinaryFormat) throw UnconvertableDomainObjectException("Only binary format is supported")
        if (f.maxBits != f.minBits) throw UnconvertableDomainObjectException("Only fixed length formats are supported")
        if (DbFacade.allDataLayoutsDisabled(f)) throw SkipDomainObjectException("All data layouts disabled")
        return IStarCardFormatObject().apply {
            applyCommon(f)
            // The same list instance is assigned before it is filled, so the += below shows up in
            // cardFormatTagList.
            val tagList = mutableListOf<IStarCardFormatData>()
            cardFormatTagList = tagList
            // toIStarCardFormat returns null unconditionally, so this branch always runs and every
            // format is sent as a custom bit layout.
            cardFormat = toIStarCardFormat(f)
            if (cardFormat == null) {
                cardLength = f.maxBits
                f.elements.forEach {
                    try {
                        // Elements that throw SkipDomainObjectException are dropped from the tag
                        // list, for example a facility code without a static value. The total bit
                        // count is passed along so that parity masks can span the whole card.
                        tagList += toIStarCardFormatData(it, f.maxBits)
                    } catch (_: SkipDomainObjectException) {
                    }
                }
                // Counts f.elements rather than the converted tags, and runs only after the loop.
                // Eleven elements therefore fail even if one of them was skipped.
                if (f.elements.size > 10) throw UnconvertableDomainObjectException("Too many card format elements")
            }
        }
    }

    /**
     * Returns null for every format. Because it never throws, the probe in dataFormats() lets
     * every binary format through.
     */
    private fun toIStarCardFormat(f: BinaryFormat): IStarCardFormat? {
        // no use of standard formats
        return null
    }

    /**
     * Dispatches on the element type tag. FIELD elements become a card number or a facility code,
     * and PARITY elements become masked parity. Any other type or field throws
     * UnconvertableDomainObjectException, which toIStarCardFormatObject lets propagate.
     */
    private fun toIStarCardFormatData(e: BinaryElement, cardFormatNumBits: Int): IStarCardFormatData {
        return when (e.type) {
            BinaryElementType.FIELD -> {
                // The cast relies on elements tagged FIELD being FieldBinaryElement instances. A
                // mismatch throws ClassCastException, not a domain exception.
                val fbe = e as FieldBinaryElement
                when (fbe.field) {
                    DataFormatField.CRED_NUM -> toIStarCardFormatData_CardNumber(fbe)
                    DataFormatField.FACILITY_CODE -> toIStarCardFormatData_FacilityCode(fbe)
                    else -> throw UnconvertableDomainObjectException("Unsupported binary field type: ${fbe.field}")
                }
            }

            BinaryElementType.PARITY -> toIStarCardFormatData_MaskedParity(e as ParityBinaryElement, cardFormatNumBits)
            else -> throw UnconvertableDomainObjectException("Unsupported binary element type: ${e.type}")
        }
    }

    /**
     * Domain bit positions are 0-based, and the iSTAR start position is 1-based, so start 0
     * becomes 1. The shift is given in bits and is converted to whole nybbles. For example, a
     * shift of 8 gives offset 2 and a shift of 6 throws. With no shift, offset stays unset.
     */
    private fun toIStarCardFormatData_CardNumber(fbe: FieldBinaryElement): IStarCardFormatData_CardNumber {
        return IStarCardFormatData_CardNumber().apply {
            tag = IStarCardFormatTag.CARD_NUMBER
            startPosition = fbe.start + 1
            lengthOnCard = fbe.len
            fbe.shift?.let {
                if (it % 4 != 0) {
                    throw UnconvertableDomainObjectException("Shift must be a multiple of 4")
                }
                val shiftNybbles = it / 4
                offset = shiftNybbles
            }
        }
    }

    /**
     * Facility codes are sent only as fixed values. Without a staticValue, the element throws
     * Skip, so it is dropped while the rest of the format is kept. The value must fit in an Int,
     * otherwise convertBigIntegerToInt throws UnconvertableDomainObjectException.
     */
    private fun toIStarCardFormatData_FacilityCode(fbe: FieldBinaryElement): IStarCardFormatData_FacilityCode {
        return IStarCardFormatData_FacilityCode().apply {
            tag = IStarCardFormatTag.FACILITY_CODE
            startPosition = fbe.start + 1
            lengthOnCard = fbe.len
            fbe.staticValue?.let {
                facilityCodeList = listOf(IStarCardFormatFacilityCode().apply {
                    facilityCode = convertBigIntegerToInt(it)
                })
                if ((facilityCodeList?.size ?: 0) > IStarLimits.ISTAR_MAX_FACILITY_CODE_SIZE) throw UnconvertableDomainObjectException("Too many facility codes")
            } ?: throw SkipDomainObjectException("Facility code not set")
        }
    }

    /**
     * The parity check always covers the whole card, from position 1 over all bits. parityLocation
     * moves the 0-based parity bit to a 1-based position, so start 5 gives 6. Which bits take part
     * is expressed by the hex mask.
     */
    private fun toIStarCardFormatData_MaskedParity(
        pbe: ParityBinaryElement,
        cardFormatNumBits: Int
    ): IStarCardFormatData_MaskedParity {
        return IStarCardFormatData_MaskedParity().apply {
            tag = IStarCardFormatTag.MASKED_PARITY
            startPosition = 1
            lengthOnCard = cardFormatNumBits
            parityLocation = pbe.start + 1
            // Only single-bit parity elements are convertible. Fields already set on the object
            // are discarded with it when this throws.
            if (pbe.len != 1) {
                throw UnconvertableDomainObjectException("Parity length must be 1")
            }
            // iSTAR expects an even-parity flag, so the domain's odd flag is inverted.
            evenParity = !pbe.isOdd
            maskedBytes = generateMask(pbe, cardFormatNumBits)
            // The mask length grows with card length, at one hex digit per 4 bits after rounding
            // up to whole bytes.
            if ((maskedBytes?.length ?: 0) > IStarLimits.ISTAR_STRING_LEN_MAX) throw UnconvertableDomainObjectException("Masked bytes too long")
        }
    }

    /**
     * Builds one character per card bit and sets to '1' the srcLen bits starting at 0-based
     * srcStart. srcStart + srcLen must not exceed totalBits, otherwise the array write throws.
     * Example: totalBits 26, srcStart 1, srcLen 12 sets indices 1 to 12 and pads to 32 characters,
     * which gives hex "7ff80000".
     */
    private fun generateMask(parityElement: ParityBinaryElement, totalBits: Int): String {
        val bits = CharArray(totalBits) { '0' }
        for (i in 0 until parityElement.srcLen) {
            bits[parityElement.srcStart + i] = '1'
        }
        var binaryString = String(bits)
        // Pads on the right to a whole number of bytes, so 26 bits become 32 characters. This
        // keeps the mask left-aligned with the card's first bit.
        while (binaryString.length % 8 != 0) {
            binaryString += "0"
        }
        logger.info("${logPrefix}generateMask: srcLen=${parityElement.srcLen}, srcStart=${parityElement.srcStart}, totalBits=$totalBits, binaryString=$binaryString")
        // BigInteger drops leading zero bits, so a mask whose first four bits are clear would lose
        // leading hex digits. The padStart below restores them.
        val hexString = binaryString.toBigInteger(2).toString(16).lowercase(Locale.getDefault())
        // Rounded up the same way as binaryString, so that 32 bits give 8 hex digits.
        var totalBitsRoundedUp = totalBits
        while (totalBitsRoundedUp % 8 != 0) totalBitsRoundedUp++
        val paddedHexString = hexString.padStart(totalBitsRoundedUp / 4, '0')
        logger.info("${logPrefix}generateMask: hexString=$paddedHexString")
        return paddedHexString
    }

    /**
     * Looks up the controller's Olson zone through DbFacade, passing the JVM default zone id as
     * the second argument. time is milliseconds, so an override can be supplied and the default is
     * now.
     */
    fun toIStarTimezoneObject(controller: Controller, time: Long = System.currentTimeMillis()): IStarTimezoneObject {
        val olsonTimeZone: String = DbFacade.getTimeZone(controller, DateTimeZone.getDefault().id)
        return IStarTimezoneObject().apply {
            applyCommon(controller)
            // id and name are set after applyCommon on purpose, to overwrite the controller's unid
            // and name. The timezone object is always sent with id 0.
            id = 0
            name = null
            // Milliseconds become whole seconds, so 1_700_000_000_123 gives 1_700_000_000.
            this.time = (time / 1000).toInt()
            timeZone = IStarTimeZones.getTimeZoneId(olsonTimeZone)
            // An unmapped zone leaves timeZone null. The object is still returned, with only a
            // warning logged.
            if (timeZone == null) logger.warn("${logPrefix}${ControllerRef(controller)}: Unsupported timezone: $olsonTimeZone")
        }
    }

    /**
     * The ACM's index is its numeric device address, and its type comes from the versioned device
     * model.
     */
    fun toIStarAcmObject(controller: Controller): IStarAcmObject {
        if (!isAcm(controller)) throw UnconvertableDomainObjectException("Only iSTAR ACM controllers are supported")
        return IStarAcmObject().apply {
            applyCommon(controller)
            index = toNumericAddress(controller)
            acmType = toIStarAcmType(controller.devMod)
        }
    }

    /**
     * Checks the model's parent, so only controllers whose model is a child of the ACM model pass.
     * A controller whose own model is the ACM model passes only if its parentDevMod is also that
     * model.
     */
    private fun isAcm(controller: Controller): Boolean {
        return controller.devMod.parentDevMod == DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM
    }

    /**
     * Null-safe overload for physicalParent. It returns false for null and for devices that are
     * not IO controllers, and only then casts.
     */
    private fun isAcm(dev: Dev?): Boolean {
        if (dev == null) return false
        if (dev.devType != DevType.IO_CONTROLLER) return false
        return isAcm(dev as Controller)
    }

    /**
     * Only the four versioned ACM models map to a type. Any other model throws, so the whole ACM
     * object fails.
     */
    private fun toIStarAcmType(devMod: DevMod): IStarAcmType {
        return when (devMod) {
            DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM_V1 -> IStarAcmType.ACM_V1
            DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM_V2 -> IStarAcmType.ACM_V2
            DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM_SE_V1 -> IStarAcmType.ACM_SE_V1
            DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM_SE_V2 -> IStarAcmType.ACM_SE_V2
            else -> throw UnconvertableDomainObjectException("Unsupported controller type: $devMod")
        }
    }

    /**
     * Requires port 0, a reader config with a comm type, a Door as logical parent, and a door
     * config. Otherwise it throws Unconvertable. allDataLayouts is the full account list, and
     * maxPinLength comes from the account's credential templates; both are supplied by the driver.
     */
    fun toIStarReaderObject(credReader: CredReader, allDataLayouts: List<DataLayout>, maxPinLength: Int): IStarReaderObject {
        return IStarReaderObject().apply {
            applyCommon(credReader)
            index = toNumericAddress(credReader)
            if (credReader.port != 0) throw UnconvertableDomainObjectException("Only port=0 is supported")
            val credReaderConfig = credReader.credReaderConfig
                ?: throw UnconvertableDomainObjectException("CredReader must have a credReaderConfig")
            readerType = credReaderConfig.commType?.let {
                toIStarReaderType(it)
            } ?: throw UnconvertableDomainObjectException("CredReader must have a commType")
            val door = credReader.logicalParent as? Door ?: throw UnconvertableDomainObjectException("CredReader must be associated with a Door")
            val doorConfig = door.doorConfig ?: throw UnconvertableDomainObjectException("Door must have a doorConfig")
            // Both flags are nullable Booleans, so only an explicit true selects every enabled
            // account layout.
            val layouts = if (credReaderConfig.allDataLayouts == true || doorConfig.allDataLayouts == true) {
                DbFacade.enabledDataLayouts(allDataLayouts)
            } else {
                (DbFacade.enabledDataLayouts(credReaderConfig.dataLayouts) ?: emptyList())
                .ifEmpty {
                    DbFacade.enabledDataLayouts(doorConfig.dataLayouts) ?: emptyList()
                }
            }
            // Each format is converted again only to read its id, which is the format unid.
            // Formats that throw Unconvertable are left out. A SkipDomainObjectException is not
            // caught, so a format with all layouts disabled skips the whole reader. Formats shared
            // by two layouts appear twice.
            cardFormatList = dataFormats(layouts).mapNotNull {
                try {
                    val cf = toIStarCardFormatObject(it)
                    IStarCardFormatId(cf.id)
                } catch (_: UnconvertableDomainObjectException) {
                    null
                }
            }

            // A scheduled Card+PIN policy takes precedence over the default door mode. The reader
            // then requires PIN and card only during that schedule. timeSpecId is the bare
            // schedule unid, which matches the id of the time spec sent for that schedule on its
            // own.
            val cardPinSchedFromScheduledDoorModePolicy = findCardPinTimeSpec(door)
            if (cardPinSchedFromScheduledDoorModePolicy != null) {
                readerMode = IStarReaderMode.PIN_AND_CARD
                timeSpecId = cardPinSchedFromScheduledDoorModePolicy.unid
                logger.info("$logPrefix${DoorRef(door)}: Card+PIN timeSpec binding: readerMode=PIN_AND_CARD, timeSpecId=$timeSpecId")
            } else {
                // A null default door mode leaves readerMode unset, with no log.
                doorConfig.defaultDoorMode?.let {
                    if (it.isEmpty) {
                        logger.warn("${logPrefix}${DoorRef(door)}: Unsupported default door mode: empty")
                    } else {
                        when (val doorModeType = CommonDoorModes.doorModeToDoorModeType(it)) {
                            // Card+PIN is handled before toIStarReaderMode so that the time spec
                            // can be bound to the 24/7 schedule.
                            DoorModeType.CARD_AND_CONFIRMING_PIN -> {
                                // A Card+PIN default overridden by scheduled door modes cannot be represented:
                                // always require a PIN and warn if a ScheduledDoorModePolicy with a schedule exists.
                                if (door.templatedPolicies.filterIsInstance<ScheduledDoorModePolicy>().any { it.sched != null }) {
                                    logger.warn("${logPrefix}${DoorRef(door)}: default door mode Card+PIN has a ScheduledDoorModePolicy; iSTAR cannot represent the inversion, pushing PIN-always (scheduled overrides ignored)")
                                }
                                readerMode = IStarReaderMode.PIN_AND_CARD
                                timeSpecId = schedAlwaysUnid
                            }
                            // doorModeToDoorModeType returned no type for a non-empty mode.
                            null -> {
                                logger.warn("${logPrefix}${DoorRef(door)}: Unsupported default door mode: null")
                            }
                            else -> {
                                // Unsupported types, such as static locked or unlocked, leave
                                // readerMode unset and log a warning.
                                try {
                                    readerMode = toIStarReaderMode(doorModeType)
                                } catch (e: UnconvertableDomainObjectException) {
                                    logger.warn("${logPrefix}${DoorRef(door)}: Unsupported default door mode: $doorModeType")
                                }
                            }
                        }
                    }
                }
            }

            // Clamps into the range 3 to 9. For example, 0 gives 3, 6 gives 6 and 12 gives 9.
            pinLength = if (maxPinLength < 3) {
                3
            } else if (maxPinLength > 9) {
                9
            } else {
                maxPinLength
            }

            // The parent is linked only when it is an iSTAR ACM. The !! holds because isAcm
            // returns false for null.
            if (isAcm(credReader.physicalParent)) {
                parentDeviceList = listOf(IStarParentDeviceElement().apply {
                    type = IStarConfigureType.ACM
                    index = toNumericAddress(credReader.physicalParent!!)
                })
            }

            // Set to true for every reader, whatever the door mode.
            pinExemptAllowed = true
        }
    }

    /**
     * DATA01 is sent as Wiegand and OSDP half duplex as OSDP. Other comm types throw, which makes
     * the reader unconvertable.
     */
    private fun toIStarReaderType(credReaderCommType: CredReaderCommType): IStarReaderType {
        return when (credReaderCommType) {
            CredReaderCommType.DATA01 -> IStarReaderType.WIEGAND
            CredReaderCommType.OSDP_HALF_DUPLEX -> IStarReaderType.OSDP
            else -> throw UnconvertableDomainObjectException("Unsupported reader type: $credReaderCommType")
        }
    }

    /**
     * Keeps, in layout order, the binary format of each BasicDataLayout. Other layout and format
     * kinds are ignored. The list is not de-duplicated.
     */
    private fun dataFormats(dataLayouts: List<DataLayout>): List<DataFormat> {
        return mutableListOf<DataFormat>().apply {
            for (dataLayout in dataLayouts) {
                if (dataLayout is BasicDataLayout) {
                    val dataFormat = dataLayout.dataFormat
                    if (dataFormat is BinaryFormat) {
                        try {
                            // Only a probe whose result is discarded. Because toIStarCardFormat
                            // never throws, every binary format is added.
                            toIStarCardFormat(dataFormat)
                            add(dataFormat)
                        } catch (_: UnconvertableDomainObjectException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Static door states and any other types throw. toIStarReaderObject catches this and logs a
     * warning, leaving readerMode unset.
     */
    private fun toIStarReaderMode(doorModeType: DoorModeType): IStarReaderMode {
        return when (doorModeType) {
            DoorModeType.CARD_ONLY -> IStarReaderMode.PIN_NOT_REQUIRED
            DoorModeType.CARD_ONLY_OR_UNIQUE_PIN -> IStarReaderMode.PIN_NOT_REQUIRED // do not require PIN
            DoorModeType.UNIQUE_PIN_ONLY -> IStarReaderMode.PIN_ONLY
            DoorModeType.CARD_AND_CONFIRMING_PIN -> IStarReaderMode.PIN_AND_CARD
            else -> throw UnconvertableDomainObjectException("Unsupported door mode type: $doorModeType")
        }
    }

    // Scheduled Confirming PIN mechanism for the iSTAR driver:
    //   - if base door mode does NOT require PIN and
    //        a scheduled door mode policy with mode "Card+PIN" applies
    //        then return its schedule, to be bound as the reader's Time Spec
    //        (for readerMode PIN & Card).
    // Only the first matching policy is used.
    fun findCardPinTimeSpec(door: Door): Sched? {
        // A missing config, a missing mode or an empty mode all give a null type.
        val doorConfig = door.doorConfig
        val defaultDoorModeType = doorConfig?.defaultDoorMode?.let {
            if (it.isEmpty) null else CommonDoorModes.doorModeToDoorModeType(it)
        }
        // A null type counts as not requiring a PIN, so a door without a default mode can still
        // get a scheduled Card+PIN time spec. A default of UNIQUE_PIN_ONLY or Card+PIN goes to the
        // else branch and returns null.
        val defaultDoesNotRequirePin = when (defaultDoorModeType) {
            null, DoorModeType.CARD_ONLY, DoorModeType.CARD_ONLY_OR_UNIQUE_PIN -> true
            else -> false
        }
        if (defaultDoesNotRequirePin) {
            // The policy must be Card+PIN and carry a schedule. Policies are checked in
            // templatedPolicies order.
            val cardPinPolicy = door.templatedPolicies.filterIsInstance<ScheduledDoorModePolicy>().firstOrNull {
                it.doorModeType == DoorModeType.CARD_AND_CONFIRMING_PIN && it.sched != null
            }
            if (cardPinPolicy != null) {
                logger.info("${logPrefix}findCardPinTimeSpec: ${DoorRef(door)}: found Card+PIN schedule: ${SchedRef(cardPinPolicy.sched)}")
                return cardPinPolicy.sched
            }
        } else {
            logger.debug("${logPrefix}findCardPinTimeSpec: ${DoorRef(door)}: default mode $defaultDoorModeType requires PIN, not applicable for timeSpec binding")
        }
        return null
    }

    /**
     * Builds the input object from the sensor's address, its supervision and invert settings, its
     * device use, its debounce value and an optional parent reader.
     */
    fun toIStarInputObject(sensor: Sensor) = IStarInputObject().apply {
        applyCommon(sensor)
        index = toNumericAddress(sensor)
        val sensorConfig = sensor.sensorConfig
        val supervision = sensorConfig.supervision
        val invert = sensorConfig.isInvert
        // resistorConfig
        if (supervision != null) {
            try {
                // If conversion fails, resistorConfig stays null, and the unsupervised fallback
                // below is applied.
                resistorConfig = toIStarSupervisingResistorConfig(supervision, invert)
            } catch (_: UnconvertableDomainObjectException) {
                logger.warn("${logPrefix}toIStarInputObject: ${SensorRef(sensor)}: Unsupported supervision type: ${SupervisionRef(supervision)}, invert=$invert, using unsupervised")
            }
        }
        // The unsupervised wiring follows the invert flag: inverted sensors use
        // RESISTOR_UNSUPERVISED_NO and all others use RESISTOR_UNSUPERVISED_NC.
        if (resistorConfig == null) {
            if (sensorConfig.isInvert) {
                resistorConfig = IStarSupervisingResistorConfig.RESISTOR_UNSUPERVISED_NO
            } else {
                resistorConfig = IStarSupervisingResistorConfig.RESISTOR_UNSUPERVISED_NC
            }
        }
        // specialPurpose
        val devUse = sensor.devUse
        if (devUse != null) {
            try {
                // Device uses other than tamper, power, battery and temperature leave
                // specialPurpose unset, with a warning.
                specialPurpose = toIStarSpecialPurpose(devUse)
            } catch (_: UnconvertableDomainObjectException) {
                logger.warn("${logPrefix}toIStarInputObject: ${SensorRef(sensor)}: Unsupported devUse: $devUse")
            }
        }
        // debounceThreshold
        val debounce = sensorConfig.debounce
        if (debounce != null) {
            // The value is narrowed through Short, so only values within the Short range pass
            // through unchanged.
            debounceThreshold = debounce.toShort().toInt()
        }
        // parentDeviceList
        sensor.logicalParent?.let {
            // Only a CredReader logical parent is linked. Inputs under doors or other parents get
            // no parent list.
            if (it is CredReader) {
                parentDeviceList = listOf(IStarParentDeviceElement().apply {
                    type = IStarConfigureType.READER
                    index = toNumericAddress(it)
                })
            }
        }
    }

    /**
     * Only BUILT_IN supervision converts. The inverted or plain number is chosen by invert and
     * used as an ordinal into IStarSupervisingResistorConfig. For example, number 2 selects the
     * third constant. A missing number or an out-of-range number throws Unconvertable.
     */
    private fun toIStarSupervisingResistorConfig(supervision: Supervision, invert: Boolean): IStarSupervisingResistorConfig {
        if (supervision.type != SupervisionType.BUILT_IN) throw UnconvertableDomainObjectException("Unsupported supervision type: ${supervision.type}")
        val builtInSupervision = supervision as BuiltInSupervision
        val supervisionNum: Int? = if (invert) builtInSupervision.invertedNum else builtInSupervision.num
        if (supervisionNum == null) {
            throw UnconvertableDomainObjectException("Supervision number not specified by ${SupervisionRef(supervision)}, invert=$invert")
        }
        try {
            // An index outside values() throws, and the broad catch turns that into
            // UnconvertableDomainObjectException.
            return IStarSupervisingResistorConfig.values()[supervisionNum]
        } catch (e: Exception) {
            throw UnconvertableDomainObjectException("Unsupported supervision num specified by ${SupervisionRef(supervision)}: $supervisionNum")
        }
    }

    /**
     * Only these four sensor uses have an iSTAR special purpose. The caller logs any other use and
     * leaves the field unset.
     */
    private fun toIStarSpecialPurpose(devUse: DevUse): IStarSpecialPurpose {
        return when (devUse) {
            DevUse.SENSOR_TAMPER -> IStarSpecialPurpose.TAMPER
            DevUse.SENSOR_POWER -> IStarSpecialPurpose.POWER_FAILURE
            DevUse.SENSOR_BATTERY -> IStarSpecialPurpose.BATTERY_LOW
            DevUse.SENSOR_TEMPERATURE -> IStarSpecialPurpose.TEMPERATURE_ALARM
            else -> throw UnconvertableDomainObjectException("Unsupported devUse: $devUse")
        }
    }

    /**
     * The output's index is its address. The invert flag becomes normallyEnergized. The pulse
     * duration is set only when a default pulse is configured, and the ACM parent only when the
     * physical parent is an ACM.
     */
    fun toIStarOutputObject(actuator: Actuator) = IStarOutputObject().apply {
        applyCommon(actuator)
        index = toNumericAddress(actuator)
        val actuatorConfig = actuator.actuatorConfig
        normallyEnergized = actuatorConfig.isInvert
        if (actuatorConfig.defaultPulse != null) pulseDuration = actuatorConfig.defaultPulse!!
        // parentDeviceList
        if (isAcm(actuator.physicalParent)) {
            parentDeviceList = listOf(IStarParentDeviceElement().apply {
                type = IStarConfigureType.ACM
                index = toNumericAddress(actuator.physicalParent!!)
            })
        }
    }

    /**
     * A disabled door is skipped before any field is filled. Reader, contact, request-to-exit and
     * strike are found through DbFacade and referenced by unid. A missing one leaves its field
     * unset.
     */
    fun toIStarDoorObject(door: Door) = IStarDoorObject().apply {
        if (!door.enabled) throw SkipDomainObjectException("Door not enabled")
        applyCommon(door)
        val doorConfig = door.doorConfig
        DbFacade.findCredReader(logPrefix, door)?.let { inboundReader = it.unid }
        DbFacade.findDoorContact(logPrefix, door)?.let { switchMonitor = it.unid}
        DbFacade.findRex(logPrefix, door)?.let { rteId = it.unid }
        DbFacade.findDoorStrike(logPrefix, door)?.let { latchRelay = it.unid }
        continuousActive = false
        // Only an explicit true unlocks the door on request-to-exit. Shunting on request-to-exit
        // is always enabled.
        unlockDoorOnRTE = doorConfig.activateStrikeOnRex == true
        shuntDoorOnRTE = true
        nonalarmToHost = true
        delayRelock = 0
        // time fields from the door config; others are populated below via policies
        // heldTime
        doorConfig.heldTime?.let {
            // Milliseconds are rounded up to whole seconds, then capped. For example, 1500 ms
            // gives 2 s, 3000 ms gives 3 s, and 1 ms gives 1 s.
            var heldTimeSeconds = it / 1000 + if (it % 1000 > 0) 1 else 0
            if (heldTimeSeconds > IStarLimits.ISTAR_MAX_SHUNT_TIME) heldTimeSeconds = IStarLimits.ISTAR_MAX_SHUNT_TIME
            shuntTime = heldTimeSeconds
        }
        // strikeTime
        doorConfig.strikeTime?.let {
            var strikeTimeSeconds = it / 1000 + if (it % 1000 > 0) 1 else 0
            if (strikeTimeSeconds > IStarLimits.ISTAR_MAX_UNLOCK_TIME) strikeTimeSeconds = IStarLimits.ISTAR_MAX_UNLOCK_TIME
            unlockTime = strikeTimeSeconds
        } ?: run {
            unlockTime = 5 // assume a default strike time of 5 seconds
        }
        // altShuntTime: use the door's extended held time if set, else a multiple of shuntTime
        doorConfig.extendedHeldTime?.let {
            val extendedHeldTimeSeconds = it / 1000 + if (it % 1000 > 0) 1 else 0
            altShuntTime = extendedHeldTimeSeconds
        } ?: run {
            shuntTime?.let { altShuntTime = it * 3 }
        }
        // The cap is applied after either source, so an extended held time is also limited.
        altShuntTime?.let { if (altShuntTime!! > IStarLimits.ISTAR_MAX_ALT_SHUNT_TIME) altShuntTime = IStarLimits.ISTAR_MAX_ALT_SHUNT_TIME }
        // shuntExpWarningTime
        door.templatedPolicies.firstOrNull {
            it.type == PolicyTemplateType.DOOR_HELD_WARNING_ALARM
        }?.let { policy ->
            (policy as DoorHeldWarningAlarmPolicy).actuator?.let { alternateShuntRelay = it.unid }
            if (alternateShuntRelay != null) {
                doorConfig.heldPreAlarmWarnTime?.let {
                    var heldPreAlarmWarnTimeSeconds = it / 1000 + if (it % 1000 > 0) 1 else 0
                    if (heldPreAlarmWarnTimeSeconds > IStarLimits.ISTAR_MAX_SHUNT_EXP_WARNING_TIME) heldPreAlarmWarnTimeSeconds = IStarLimits.ISTAR_MAX_SHUNT_EXP_WARNING_TIME
                    shuntExpWarningTime = heldPreAlarmWarnTimeSeconds
                }
            } else {
                logger.warn("${logPrefix}toIStarDoorObject: ${door.unid}: DoorHeldAlarmPolicy specified without actuator")
            }
        }
        // shuntExpirationRelay
        door.templatedPolicies.firstOrNull {
            it.type == PolicyTemplateType.DOOR_HELD_ALARM
        }?.let { policy ->
            (policy as DoorHeldAlarmPolicy).actuator?.let { shuntExpirationRelay = it.unid }
            if (shuntExpirationRelay != null) alwaysUseShuntExpireOutput = 1
        }
        // strikeReleaseMode
        doorConfig.strikeReleaseMode?.let {
            when (it) {
                DoorStrikeReleaseMode.END_OF_STRIKE_TIME -> {
                    shuntedForFullShuntTime = 1
                    delayRelockWhileDoorOpen = false
                }
                DoorStrikeReleaseMode.ON_OPEN -> {
                    shuntedForFullShuntTime = 0
                    delayRelockWhileDoorOpen = false
                }
                DoorStrikeReleaseMode.ON_CLOSE -> {
                    shuntedForFullShuntTime = 0
                    delayRelockWhileDoorOpen = true
                }
                DoorStrikeReleaseMode.ON_CLOSE_OR_END_OF_STRIKE_TIME -> {
                    shuntedForFullShuntTime = 0
                    delayRelockWhileDoorOpen = true
                }
            }
        }
    }

    /**
     * Only door groups convert. Other sub types throw Skip. The group lists each member by unid as
     * a partial list, never including all objects.
     */
    fun toIStarGroupObject(devGroup: DevGroup) = IStarGroupObject().apply {
        if (devGroup.devSubType != DevSubType.DEV_GROUP_DOOR) throw SkipDomainObjectException("Only door groups are supported")
        applyCommon(devGroup)
        objectType = IStarConfigureType.GROUP
        includeAll = 0
        partialCount = IStarPartialCount.PARTIAL_LIST
        partialList = devGroup.members.map {
            IStarPartialListElement().apply {
                id = it.unid
            }
        }
    }

    /**
     * Only the first holiday type is used, and a holiday with none is unconvertable. A repeating
     * holiday runs yearly from its date for HOLIDAY_RECURRENCE_YEARS. A one-off holiday ends
     * numDays - 1 days after its start, so numDays 1 ends on the start day itself.
     */
    fun toIStarHolidayObject(h: Hol) = IStarHolidayObject().apply {
        applyCommon(h)
        val type = h.holTypes.firstOrNull() ?:
            throw UnconvertableDomainObjectException("No explicit holiday type specified")
        holidayIndex = toHolidayIndexString(type)
        startTime = h.date
        if (h.isRepeat) {
            endTime = addYearsToSqlDate(h.date, HOLIDAY_RECURRENCE_YEARS)
            recurrence = IStarHolidayRecurrence.YEARLY
            pattern = IStarHolidayPattern.EVERY
        } else {
            endTime = addDaysToSqlDate(h.date, h.numDays - 1)
            recurrence = IStarHolidayRecurrence.ONCE
            pattern = IStarHolidayPattern.ONLY_ONCE
        }
        // Month and day come from the holiday date. The week-based fields are marked not used,
        // since holidays are expressed as fixed dates.
        month = toIStarHolidayMonth(Dates.extractMonth(h.date))
        day = Dates.extractDay(h.date)
        whichWeekOfMonth = IStarWeekOfMonth.NOT_USED
        weekDay = IStarHolidayWeekDay.NOT_USED
    }

    /**
     * Goes through LocalDate, so month lengths and leap days are handled by java.time. The result
     * is a java.sql.Date typed as java.util.Date.
     */
    fun addDaysToSqlDate(sqlDate: java.sql.Date, numDays: Int): Date {
        val localDate = sqlDate.toLocalDate()
        val newLocalDate = localDate.plusDays(numDays.toLong())
        return java.sql.Date.valueOf(newLocalDate)
    }

    /**
     * plusYears keeps the month and day. For a leap day whose target year has none, java.time
     * moves it to the last valid day of the month.
     */
    fun addYearsToSqlDate(sqlDate: java.sql.Date, numYears: Int): Date {
        val localDate = sqlDate.toLocalDate()
        val newLocalDate = localDate.plusYears(numYears.toLong())
        return java.sql.Date.valueOf(newLocalDate)
    }

    private fun toHolidayIndexString(t: HolType) = "h${toHolidayIndex(t)}"

    /**
     * The holiday type's ordinal is shifted by one and must fall within the iSTAR holiday index
     * limits. For example, ordinal 0 gives index 1, so the holiday index string is "h1".
     */
    private fun toHolidayIndex(t: HolType): Int {
        val ordinal = CommonHolTypes.toOrdinal(t) ?:
            throw UnconvertableDomainObjectException("Unsupported holiday type: $t")
        val ordinalPlusOne = ordinal+1
        if (ordinalPlusOne !in IStarLimits.ISTAR_MIN_HOLIDAY_INDEX..IStarLimits.ISTAR_MAX_HOLIDAY_INDEX) {
            throw UnconvertableDomainObjectException("Holiday index out of range: $ordinalPlusOne")
        }
        return ordinalPlusOne
    }

    /**
     * Expects 1-based month numbers, with 1 for January. Anything outside 1 to 12 throws.
     */
    private fun toIStarHolidayMonth(month: Int): IStarHolidayMonth {
        return when (month) {
            1 -> IStarHolidayMonth.JANUARY
            2 -> IStarHolidayMonth.FEBRUARY
            3 -> IStarHolidayMonth.MARCH
            4 -> IStarHolidayMonth.APRIL
            5 -> IStarHolidayMonth.MAY
            6 -> IStarHolidayMonth.JUNE
            7 -> IStarHolidayMonth.JULY
            8 -> IStarHolidayMonth.AUGUST
            9 -> IStarHolidayMonth.SEPTEMBER
            10 -> IStarHolidayMonth.OCTOBER
            11 -> IStarHolidayMonth.NOVEMBER
            12 -> IStarHolidayMonth.DECEMBER
            else -> throw UnconvertableDomainObjectException("Invalid month: $month")
        }
    }

    private fun toIStarHolidayWeekDay(d: SchedDay): IStarHolidayWeekDay {
        return when (d) {
            SchedDay.MON -> IStarHolidayWeekDay.MONDAY
            SchedDay.TUES -> IStarHolidayWeekDay.TUESDAY
            SchedDay.WED -> IStarHolidayWeekDay.WEDNESDAY
            SchedDay.THUR -> IStarHolidayWeekDay.THURSDAY
            SchedDay.FRI -> IStarHolidayWeekDay.FRIDAY
            SchedDay.SAT -> IStarHolidayWeekDay.SATURDAY
            SchedDay.SUN -> IStarHolidayWeekDay.SUNDAY
        }
    }

    /**
     * Collects the weekday entries first, then the holiday entries. A holiday interval with no
     * listed types covers all types passed in. The mapNotNull and map calls are used only for
     * their add side effects.
     */
    private fun toIStarTimeSpecInterval(e: SchedElement, allHolTypes: Set<HolType>): IStarTimeSpecInterval {
        return IStarTimeSpecInterval().apply {
            dayList = mutableListOf<IStarDayElement>().apply {
                e.schedDays.mapNotNull {
                    try {
                        add(toIStarDayElement(it))
                    } catch (_: UnconvertableDomainObjectException) { // skip day
                        logger.warn("${logPrefix}toIStarTimeSpecInterval: Skipping day: $it")
                    }
                }
                if (e.isHolidays) {
                    (if (e.holTypes.isEmpty()) allHolTypes else e.holTypes).map {
                        try {
                            add(toIStarDayElement(it))
                        } catch (_: UnconvertableDomainObjectException) { // skip holiday
                            logger.warn("${logPrefix}toIStarTimeSpecInterval: Skipping: ${HolTypeRef(it)}")
                        }
                    }
                }
                // When the combined count of days and holiday types exceeds the limit, the whole
                // interval throws. toIStarTimeSpecObject then drops that interval.
                if (size > IStarLimits.ISTAR_MAX_TIME_SPEC_DAYS) {
                    throw UnconvertableDomainObjectException("Too many days/holiday types in time spec: $size")
                }
            }
            startTime = e.start
            endTime = e.stop
        }
    }

    private fun toIStarDayElement(d: SchedDay) = IStarDayElement().apply {
        day = toIStarDayType(d)
    }

    private fun toIStarDayElement(t: HolType) = IStarDayElement().apply {
        day = toIStarDayType(t)
    }

    private fun toIStarDayType(d: SchedDay): IStarDayType {
        return when (d) {
            SchedDay.MON -> IStarDayType.MONDAY
            SchedDay.TUES -> IStarDayType.TUESDAY
            SchedDay.WED -> IStarDayType.WEDNESDAY
            SchedDay.THUR -> IStarDayType.THURSDAY
            SchedDay.FRI -> IStarDayType.FRIDAY
            SchedDay.SAT -> IStarDayType.SATURDAY
            SchedDay.SUN -> IStarDayType.SUNDAY
        }
    }

    /**
     * Holiday day types are found by offset from HOLIDAY1: index 1 gives HOLIDAY1, and index 3
     * gives the constant two places after it. This needs the HOLIDAY constants to be declared
     * consecutively in index order.
     */
    private fun toIStarDayType(t: HolType): IStarDayType {
        val holidayIndex = toHolidayIndex(t)
        return IStarDayType.values()[(IStarDayType.HOLIDAY1.ordinal + holidayIndex) - 1]
    }

    /**
     * Intervals that throw are logged and dropped, so a schedule can produce a time spec with an
     * empty interval list. activateId links the time spec to an event object when one is given.
     */
    fun toIStarTimeSpecObject(
        sched: Sched,
        allHolTypes: Set<HolType>,
        activateId: Int? = null,
        idDiscriminator: Int = 0 // added to the sched unid to form the object id
    ) = IStarTimeSpecObject().apply {
        applyCommon(sched, idDiscriminator)
        intervalList = mutableListOf<IStarTimeSpecInterval>().apply {
            sched.elements.mapNotNull {
                try {
                    add(toIStarTimeSpecInterval(it, allHolTypes))
                } catch (e: SkipDomainObjectException) {
                    logger.info("${logPrefix}toIStarTimeSpecObject: ${SchedRef(sched)}: Skipping interval: $e")
                } catch (e: UnconvertableDomainObjectException) {
                    logger.warn("${logPrefix}toIStarTimeSpecObject: ${SchedRef(sched)}: Skipping interval: $e")
                }
            }
        }
        activateID = activateId
    }

    /**
     * Only static unlocked and static locked modes have a method code. The others return null, and
     * their policies are not sent as events.
     */
    fun toIStarMethodCodeForScheduledDoorMode(doorModeType: DoorModeType): IStarMethodCode? {
        return when (doorModeType) {
            DoorModeType.STATIC_STATE_UNLOCKED -> IStarMethodCode.UNLOCK_DOOR
            DoorModeType.STATIC_STATE_LOCKED -> IStarMethodCode.LOCK_DOOR
            else -> null
        }
    }

    /**
     * Returns null when the policy's mode has no method code. The event targets the door by unid
     * with priority 75, and its id is the policy unid plus the event discriminator.
     */
    fun toIStarConfigEventObject(policy: ScheduledDoorModePolicy, door: Door): IStarConfigEventObject? {
        val methodCode = toIStarMethodCodeForScheduledDoorMode(policy.doorModeType)
        if (methodCode != null) {
            return IStarConfigEventObject().apply {
                applyCommon(policy, idDiscriminatorEventFromScheduledPolicy)
                methodID = door.unid
                method = methodCode
                priority = 75
                isGroup = false
            }
        }
        return null
    }

    // The explicit 24/7 schedule, carrying the unid used for "always" time specs
    fun sched_EXPLICIT_24_7() = CommonScheds.EXPLICIT_24_7().apply {
        // The explicit 24/7 schedule is converted like any other, so its time spec id is
        // schedAlwaysUnid.
        unid = schedAlwaysUnid
    }

    /**
     * Builds one clearance entry for a door or a door group. A missing or empty schedule
     * restriction means always, through schedAlwaysUnid. Elements restricted to an elevator floor
     * are skipped.
     */
    private fun toIStarClearanceElement(e: DoorAccessPrivElement): IStarClearanceElement {
        return IStarClearanceElement().apply {
            val door = e.door
            doorId = door?.unid
            val schedRestriction = e.schedRestriction
            if (schedRestriction == null || schedRestriction.isEmpty) {
                timeSpecId = schedAlwaysUnid
            } else {
                // A non-empty restriction is expected to carry a schedule. Its unid is the id of
                // that schedule's own time spec.
                timeSpecId = schedRestriction.sched.unid
            }
            // elevatorFloor
            if (e.elevatorFloor != null) throw SkipDomainObjectException("Elevator floor not supported")
            val devGroup = e.devGroup
            doorGroupId = devGroup?.unid
            if (doorId == null && doorGroupId == null && timeSpecId == null) throw SkipDomainObjectException("Clearance element has no door, door group or time spec")
        }
    }

    /**
     * The clearance id is the privilege unid. Elements that throw are logged and dropped, and an
     * empty door list is still returned here.
     */
    fun toIStarClearanceObject(p: DoorAccessPriv) = IStarClearanceObject().apply {
        applyCommon(p)
        doorList = mutableListOf<IStarClearanceElement>().apply {
            p.elements.mapNotNull {
                try {
                    add(toIStarClearanceElement(it))
                } catch (e: SkipDomainObjectException) {
                    logger.info("${logPrefix}toIStarClearanceObject: ${DoorAccessPrivRef(p)}: Skipping element: $e")
                } catch (e: UnconvertableDomainObjectException) {
                    logger.warn("${logPrefix}toIStarClearanceObject: ${DoorAccessPrivRef(p)}: Skipping element: $e")
                }
            }
        }
    }

    /**
     * The binding's device must be a door or a door group. Any other device type, or none, throws
     * Skip.
     */
    private fun toIStarClearanceElement(pb: PrivBinding) = IStarClearanceElement().apply {
        val dev = pb.devAsDoorAccessPriv ?: throw SkipDomainObjectException("PrivBinding has no devAsDoorAccessPriv")
        if (dev.devType == DevType.DOOR) {
            doorId = dev.unid
        } else if (dev.devType == DevType.DEV_GROUP) {
            doorGroupId = dev.unid
        } else {
            throw SkipDomainObjectException("PrivBinding devAsDoorAccessPriv is not door or door group")
        }
        val schedRestriction = pb.schedRestriction
        if (schedRestriction == null || schedRestriction.isEmpty) {
            timeSpecId = schedAlwaysUnid
        } else {
            timeSpecId = schedRestriction.sched.unid
        }
        if (doorId == null && doorGroupId == null && timeSpecId == null) throw SkipDomainObjectException("Clearance element has no door, door group or time spec")
    }

    /**
     * Uses the holder's privilege bindings directly, and the holder unid plus its discriminator as
     * id. An empty result throws Skip, and toIStarClearanceListElement(credHolder) depends on
     * that.
     */
    fun toIStarClearanceObject(credHolder: CredHolder) = IStarClearanceObject().apply {
        applyCommon(credHolder, idDiscriminatorCredHolderToIStarClearanceObject)
        doorList = mutableListOf<IStarClearanceElement>().apply {
            credHolder.privBindings.mapNotNull {
                try {
                    add(toIStarClearanceElement(it))
                } catch (e: SkipDomainObjectException) {
                    logger.info("${logPrefix}toIStarClearanceObject: ${CredHolderRef(credHolder)}: Skipping element: $it")
                } catch (e: UnconvertableDomainObjectException) {
                    logger.warn("${logPrefix}toIStarClearanceObject: ${CredHolderRef(credHolder)}: Skipping element: $it")
                }
            }
            if (isEmpty()) throw SkipDomainObjectException("No valid (precision) clearance elements")
        }
    }

    /**
     * Same as the holder version, but for a standalone cred's own bindings, using the cred
     * discriminator.
     */
    fun toIStarClearanceObject(cred: Cred) = IStarClearanceObject().apply {
        applyCommon(cred, idDiscriminatorCredToIStarClearanceObject)
        doorList = mutableListOf<IStarClearanceElement>().apply {
            cred.privBindings.mapNotNull {
                try {
                    add(toIStarClearanceElement(it))
                } catch (e: SkipDomainObjectException) {
                    logger.info("${logPrefix}toIStarClearanceObject: ${CredRef(cred)}: Skipping element: $it")
                } catch (e: UnconvertableDomainObjectException) {
                    logger.warn("${logPrefix}toIStarClearanceObject: ${CredRef(cred)}: Skipping element: $it")
                }
            }
            if (isEmpty()) throw SkipDomainObjectException("No valid (precision) clearance elements")
        }
    }

    /**
     * Refers to the privilege's clearance by the privilege unid, and takes the validity window
     * from the binding. A binding without a privilege throws Unconvertable.
     */
    private fun toIStarClearanceListElement(pb: PrivBinding) = IStarClearanceListElement().apply {
        activation = pb.effective
        expiration = pb.expires
        val priv = pb.priv ?: throw UnconvertableDomainObjectException("PrivBinding has no priv")
        clearanceId = priv.unid
    }

    private fun toIStarClearanceListElement(credHolder: CredHolder) = IStarClearanceListElement().apply {
        // The result is discarded. The call only makes this element throw when the holder's own
        // clearance would be skipped.
        toIStarClearanceObject(credHolder) // throws if the clearance would have no elements
        activation = credHolder.effective
        expiration = credHolder.expires
        // Must equal the id computed by toIStarClearanceObject(credHolder). For example, unid 42
        // gives 0x4000002A.
        clearanceId = credHolder.unid!! + idDiscriminatorCredHolderToIStarClearanceObject
    }

    private fun toIStarClearanceListElement(cred: Cred) = IStarClearanceListElement().apply {
        // Called only so that this element is skipped when the cred's own clearance would have no
        // elements.
        toIStarClearanceObject(cred) // throws if the clearance would have no elements
        activation = cred.effective
        expiration = cred.expires
        clearanceId = cred.unid!! + idDiscriminatorCredToIStarClearanceObject
    }

    /**
     * Checks run in a fixed order: command-code lifecycle, door privilege type, cardPin presence,
     * then enabled. Each failure is a Skip. Values that do not fit in an Int, and a credential
     * with neither card number nor PIN, are Unconvertable.
     */
    private fun toIStarCredentialElement(c: Cred): IStarCredentialElement {
        if (c.lifecycle == CredLifecycle.COMMAND_CODE) throw SkipDomainObjectException("PIN-only command cred (COMMAND_CODE) not supported")
        if (c.allowedPrivTypes?.door != true) throw SkipDomainObjectException("Cred does not allow door access")
        val cardPin = c.cardPin ?: throw SkipDomainObjectException("Cred has no cardPin")
        if (!c.enabled) throw SkipDomainObjectException("Cred is disabled")
        val credNum = cardPin.credNum
        val cardFacility = cardPin.facilityCode
        val cardIssue = cardPin.issueCode
        val pinCode = DbFacade.getPin(c)?.toInt()
        return IStarCredentialElement().apply {
            activation = c.effective
            expiration = c.expires
            if (credNum != null) {
                // For example, 2147483647 passes and 2147483648 throws.
                if (credNum > BigInteger.valueOf(Int.MAX_VALUE.toLong())) {
                    throw UnconvertableDomainObjectException("Card number too large: $credNum")
                }
                cardNumber = credNum.toInt()
            }
            if (cardFacility != null) {
                facilityCode = cardFacility
            }
            if (cardIssue != null) {
                if (cardIssue > BigInteger.valueOf(Int.MAX_VALUE.toLong())) {
                    throw UnconvertableDomainObjectException("Issue code too large: $cardIssue")
                }
                issueCode = cardIssue.toInt()
            }
            pin = pinCode
            if (cardNumber == null && pin == null) {
                throw UnconvertableDomainObjectException("Credential has no card number or pin")
            }
        }
    }

    /**
     * The personnel id is the bare holder unid. Each cred converts independently. With no
     * convertible cred, the whole holder is skipped. isPinOnly is set to true for every holder.
     */
    fun toIStarPersonnelObject(credHolder: CredHolder) = IStarPersonnelObject().apply {
        applyCommon(credHolder, 0)
        val doorAccessModifiers = credHolder.doorAccessModifiers
        noticed = doorAccessModifiers.watch
        credentialList = credHolder.creds.mapNotNull {
            try {
                toIStarCredentialElement(it)
            } catch (_: SkipDomainObjectException) {
                logger.info("${logPrefix}toIStarPersonnelObject: ${CredRef(it)}: Skipping credential")
                null
            } catch (_: UnconvertableDomainObjectException) {
                logger.warn("${logPrefix}toIStarPersonnelObject: ${CredRef(it)}: Skipping credential")
                null
            }
        }
        if ((credentialList?.size ?: 0) == 0) throw SkipDomainObjectException("No valid credentials")
        // The clearance list holds every binding's privilege clearance, plus the holder's own
        // clearance last when it has elements. Failing entries are logged and dropped.
        clearanceList = mutableListOf<IStarClearanceListElement>().apply {
            addAll(credHolder.privBindings.mapNotNull {
                try {
                    toIStarClearanceListElement(it)
                } catch (e: SkipDomainObjectException) {
                    logger.info("${logPrefix}toIStarPersonnelObject: ${it.unid}: Skipping clearance element: $e")
                    null
                } catch (e: UnconvertableDomainObjectException) {
                    logger.warn("${logPrefix}toIStarPersonnelObject: ${it}: Skipping clearance element: $e")
                    null
                }
            })
            try {
                add(toIStarClearanceListElement(credHolder))
            } catch (e: SkipDomainObjectException) {
                logger.info("${logPrefix}toIStarPersonnelObject: ${CredHolderRef(credHolder)}: Skipping (precision) clearance element: $e")
            } catch (e: UnconvertableDomainObjectException) {
                logger.warn("${logPrefix}toIStarPersonnelObject: ${CredHolderRef(credHolder)}: Skipping (precision) clearance element: $e")
            }
        }
        isPinOnly = true
        disabled = !credHolder.enabled
        adaAltShunt = doorAccessModifiers.extDoorTime
        adaPinExempt = doorAccessModifiers.confirmingPinExempt
    }

    /**
     * Only creds without a holder convert here; the driver sends creds with a holder through the
     * holder. The credential conversion is not caught, so a skipped or unconvertable cred fails
     * the whole personnel object.
     */
    fun toIStarPersonnelObject(cred: Cred) = IStarPersonnelObject().apply {
        if (cred.credHolder != null) throw SkipDomainObjectException("Cred has a credHolder")
        applyCommon(cred, idDiscriminatorCredToIStarPersonnelObject)
        val doorAccessModifiers = cred.doorAccessModifiers
        noticed = doorAccessModifiers.watch
        credentialList = listOf(toIStarCredentialElement(cred))
        clearanceList = mutableListOf<IStarClearanceListElement>().apply {
            addAll(cred.privBindings.mapNotNull {
                try {
                    toIStarClearanceListElement(it)
                } catch (e: SkipDomainObjectException) {
                    logger.info("${logPrefix}toIStarPersonnelObject: ${it.unid}: Skipping clearance element: $e")
                    null
                } catch (e: UnconvertableDomainObjectException) {
                    logger.warn("${logPrefix}toIStarPersonnelObject: ${it}: Skipping clearance element: $e")
                    null
                }
            })
            try {
                add(toIStarClearanceListElement(cred))
            } catch (e: SkipDomainObjectException) {
                logger.info("${logPrefix}toIStarPersonnelObject: ${CredRef(cred)}: Skipping (precision) clearance element: $e")
            } catch (e: UnconvertableDomainObjectException) {
                logger.warn("${logPrefix}toIStarPersonnelObject: ${CredRef(cred)}: Skipping (precision) clearance element: $e")
            }
        }
        isPinOnly = true
        disabled = !cred.enabled
        adaAltShunt = doorAccessModifiers.extDoorTime
        adaPinExempt = doorAccessModifiers.confirmingPinExempt
    }

    /**
     * Resolves an iSTAR door id, which is the door unid, and checks that the door's non-sub
     * controller, or its nearest such ancestor, is the reporting controller. A null id, a missing
     * door or another controller's door all throw Unconvertable.
     */
    fun lookupDoor(session: Session, controller: Controller, id: Int?): Door {
        return if (id != null) {
            session.get(Door::class.java, id)?.let {
                val controllerFromDoor = DbFacade.getControllerOrControllerAncestor_NonSub(it)
                    ?: throw UnconvertableDomainObjectException("${DoorRef(it)} has no controller")
                if (controllerFromDoor.unid != controller.unid) throw UnconvertableDomainObjectException("${DoorRef(it)} is not on ${ControllerRef(controller)}")
                it
            } ?: throw UnconvertableDomainObjectException("Door not found: $id")
        } else {
            throw UnconvertableDomainObjectException("no id for Door")
        }
    }

    /**
     * Same checks as lookupDoor, applied to sensors from input reports.
     */
    fun lookupSensor(session: Session, controller: Controller, id: Int?): Sensor {
        return if (id != null) {
            session.get(Sensor::class.java, id)?.let {
                val controllerFromSensor = DbFacade.getControllerOrControllerAncestor_NonSub(it)
                    ?: throw UnconvertableDomainObjectException("${SensorRef(it)} has no controller")
                if (controllerFromSensor.unid != controller.unid) throw UnconvertableDomainObjectException("${SensorRef(it)} is not on ${ControllerRef(controller)}")
                it
            } ?: throw UnconvertableDomainObjectException("Sensor not found: $id")
        } else {
            throw UnconvertableDomainObjectException("no id for Sensor")
        }

    }

    /**
     * An event without admitted throws. With no personnelId, or personnelId 0, the event becomes a
     * momentary unlock, or its denial. Otherwise the holder is loaded and checked against the
     * controller's account, a cred is chosen, and the reject code gives the event code and
     * subcode.
     */
    fun toEvtBuilder(
        o: IStarDoorAccessEventObject,
        controller: Controller,
        session: Session,
    ): EvtBuilder {
        val b = EvtBuilder()
        // The iSTAR timestamp is wrapped in a Joda DateTime and passed to the builder's
        // accuracy-checking setter.
        b.hwDateTime_CheckAccuracy(DateTime(o.timestamp))
        val door = lookupDoor(session, controller, o.id)
        // Only the exact string "out" selects the exit door.
        if (o.direction == "out") {
            // outbound events are logged on the door's exit door, if there is one
            val exitDoor = DbFacade.findLogicalChildWithDevUse(logPrefix, door, DevType.DOOR, DevUse.DOOR_EXIT)
            if (exitDoor == null) {
                logger.warn("${logPrefix}toEvtBuilder: ${DoorRef(door)}: No exit door found")
                b.dev(door)
            } else {
                b.dev(exitDoor)
            }
        } else {
            b.dev(door)
        }
        o.admitted?.let { admitted ->
            if (o.personnelId == null || o.personnelId == 0) {
                if (admitted) {
                    b.evtCode(EvtCode.MOMENTARY_UNLOCK)
                } else {
                    b.evtCode(EvtCode.MOMENTARY_UNLOCK_DENIED)
                }
            } else {
                val credHolderUnid = o.personnelId ?: throw UnconvertableDomainObjectException("DoorAccessEventObject has no personnelId")
                val credHolder = session.get(CredHolder::class.java, credHolderUnid) ?: throw UnconvertableDomainObjectException("CredHolder not found: $credHolderUnid")
                val account = controller.account
                // The account check runs only when the controller belongs to an account.
                if (account != null && credHolder.account?.unid != account.unid) {
                    throw UnconvertableDomainObjectException("${CredHolderRef(credHolder)} is not on ${AccountRef(account)}")
                }
                b.credHolder(credHolder)
                // Picks a cred in stages. A single door-capable cred is used as is. Otherwise only
                // creds that would be downloaded count. For example, three door-capable creds of
                // which one converts sets that one.
                val possibleCreds = credHolder.creds.filter { it.allowedPrivTypes?.door == true }
                val downloadableCreds = possibleCreds.filter {
                    try {
                        toIStarCredentialElement(it)
                        true
                    } catch (e: SkipDomainObjectException) {
                        false
                    } catch (e: UnconvertableDomainObjectException) {
                        false
                    }
                }
                if (possibleCreds.isEmpty()) {
                    logger.warn("${logPrefix}toEvtBuilder: ${CredHolderRef(credHolder)} has no Cred with allowedPrivTypes.door")
                } else if (possibleCreds.size == 1) {
                    b.cred(possibleCreds[0])
                } else if (downloadableCreds.isEmpty()) {
                    logger.warn("${logPrefix}toEvtBuilder: ${CredHolderRef(credHolder)} has multiple Cred with allowedPrivTypes.door")
                } else if (downloadableCreds.size == 1) {
                    b.cred(downloadableCreds[0])
                } else if (PICK_FIRST_CRED_WHEN_MULTIPLE_FOR_EVT) {
                    logger.warn("${logPrefix}toEvtBuilder: ${CredHolderRef(credHolder)} has multiple downloadable Cred with allowedPrivTypes.door, picking first Cre to set on Evt")
                    b.cred(downloadableCreds[0])
                }
                val rejectCode = o.rejectCode ?: throw UnconvertableDomainObjectException("DoorAccessEventObject has no rejectCode")
                // An admitted event must carry reject code 0. Otherwise it throws.
                if (admitted && rejectCode != 0) {
                    throw UnconvertableDomainObjectException("DoorAccessEventObject has admitted=true and rejectCode=$rejectCode")
                }
                b.evtCode(toEvtCode(rejectCode))
                // For example, reject code 3 gives DOOR_ACCESS_DENIED with
                // INCORRECT_FACILITY_CODE, while code 5 gives DOOR_ACCESS_DENIED with no subcode.
                toEvtSubCode(rejectCode)?.let { b.evtSubCode(it) }
            }
            if (o.noticed == true) b.evtModifier(EvtModifier.WATCH)
            if (o.duress == true) b.evtModifier(EvtModifier.DURESS)
            val doorUsed = o.doorUsed
            // The door-used subcode is added only for admitted events, and only when iSTAR reports
            // it.
            if (admitted) {
                when (doorUsed) {
                    true -> b.evtSubCode(EvtSubCode.DOOR_USED)
                    false -> b.evtSubCode(EvtSubCode.DOOR_NOT_USED)
                    null -> { }
                }
            }
        } ?: throw UnconvertableDomainObjectException("DoorAccessEventObject has no admitted property")
        return b
    }

    private fun toEvtCode(rejectCode: Int): EvtCode {
        // Any non-zero reject code, including unmapped ones, counts as a denial.
        return if (rejectCode == 0) EvtCode.DOOR_ACCESS_GRANTED else EvtCode.DOOR_ACCESS_DENIED
    }

    private fun toEvtSubCode(rejectCode: Int): EvtSubCode? {
        return when (rejectCode) {
            0 -> null // access granted: no subcode
            1 -> EvtSubCode.ACCESS_DENIED_UNKNOWN_CRED_NUM
            2 -> EvtSubCode.ACCESS_DENIED_NO_PRIV
            3 -> EvtSubCode.ACCESS_DENIED_INCORRECT_FACILITY_CODE
            9 -> EvtSubCode.ACCESS_DENIED_EXPIRED
            10 -> EvtSubCode.ACCESS_DENIED_NOT_EFFECTIVE
            13 -> EvtSubCode.ACCESS_DENIED_UNKNOWN_CRED_NUM_FORMAT
            else -> null
        }
    }

    private fun truncateToFit(s: String, length: Int = IStarLimits.ISTAR_STRING_LEN_MAX) : String {
        // Keeps the first length characters, so names longer than the iSTAR string limit are cut
        // rather than rejected.
        return if (s.length > length) s.substring(0, length) else s
    }

    /**
     * Unnamed objects, objects with a blank name, and credential holders under noPII are sent as
     * "<<unid>>". For example, unid 42 gives "<<42>>".
     */
    private fun getName(intUnique: IntUnique): String {
        return if (intUnique is Named) {
            val name = intUnique.name
            if (name == null || name.isBlank() || (noPII && intUnique is CredHolder)) {
                "<<${intUnique.unid}>>"
            } else {
                truncateToFit(name)
            }
        } else {
            "<<${intUnique.unid}>>"
        }
    }

    private fun convertBigIntegerToInt(bigInteger: BigInteger): Int {
        // Values outside the Int range throw instead of wrapping.
        return if (bigInteger >= BigInteger.valueOf(Int.MIN_VALUE.toLong()) && bigInteger <= BigInteger.valueOf(Int.MAX_VALUE.toLong())) {
            bigInteger.toInt()
        } else {
            throw UnconvertableDomainObjectException("BigInteger out of int range")
        }
    }

    // Object ids are the domain object's unid plus an optional discriminator.
    private fun IStarConfigObject.applyCommon(intUnique: IntUnique, idDiscriminator: Int = 0) {
        // The unid must be non-null, and the discriminator is added without an overflow check.
        // Every converted object is sent with validate false and action MODIFY.
        id = (intUnique.unid!! + idDiscriminator)
        name = getName(intUnique)
        validate = false
        action = IStarConfigureAction.MODIFY
    }

    private fun toNumericAddress(dev: Dev): Int {
        try {
            // Device addresses are strings. For example, "3" gives 3, while "A1" throws
            // Unconvertable, which names the device.
            return dev.address.toInt()
        } catch (e: NumberFormatException) {
            throw UnconvertableDomainObjectException("Invalid numeric address for ${DevRef(dev)}: ${dev.address}")
        }
    }
}
