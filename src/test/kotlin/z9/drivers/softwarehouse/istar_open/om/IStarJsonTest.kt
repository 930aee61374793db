/*
 * Checks how the Gson from IStarJson.buildGson writes and reads iSTAR messages. A configure
 * command round-trips with every object subclass and its own fields. Event JSON reads into the
 * payload and object subclass named by its type. Dates are written as whole seconds and times as
 * HH:mm, and times are also read from minutes. Missing or unknown type names are rejected at every
 * level as JsonParseException.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import java.sql.Time
import java.util.Date

class IStarJsonTest {

    private val gson = IStarJson.buildGson()

    private fun read(json: String): IStarMessage = gson.fromJson(json, IStarMessage::class.java)

    /**
     * The envelope fixes from, timestamp and version, so any failure comes from the payload.
     */
    private fun event(payload: String) = read("""{"from":"istar","timestamp":5,"version":1,"type":"event","payload":$payload}""")

    /**
     * This and activity build JSON strings only; read parses them.
     */
    private fun command(objects: String) = """{"type":"command","payload":{"type":"configure","objectList":[$objects]}}"""

    private fun activity(objects: String) = """{"type":"event","payload":{"type":"activityReport","objectList":[$objects]}}"""

    @Test
    fun `configure command written and read back keeps object subclasses with their own fields`() {
        val door = IStarDoorObject(inboundReader = 5, unlockTime = 7).apply { id = 10; action = IStarConfigureAction.ADD }
        val format = IStarCardFormatObject(IStarCardFormat.HID_37, 37, listOf(
            IStarCardFormatData_FacilityCode(listOf(IStarCardFormatFacilityCode(12))),
            IStarCardFormatData_CardNumber(offset = 3).apply { startPosition = 14; lengthOnCard = 20 },
            IStarCardFormatData_MaskedParity(parityLocation = 0, evenParity = true, maskedBytes = "ff")))
        val holiday = IStarHolidayObject("2", Date(1_700_000_000_000), recurrence = IStarHolidayRecurrence.YEARLY)
        val timeSpec = IStarTimeSpecObject(listOf(IStarTimeSpecInterval(
            listOf(IStarDayElement(IStarDayType.MONDAY)), Time.valueOf("08:30:00"), Time.valueOf("17:45:00"))))
        val person = IStarPersonnelObject(isPinOnly = false, credentialList = listOf(
            IStarCredentialElement(activation = Date(1_600_000_000_000), cardNumber = 1234, facilityCode = 12, pin = 4321)))
        val sent = listOf(door, format, holiday, timeSpec, person)

        // The payload is written and then read back, so a subclass lost in either direction would
        // show up in the comparisons below.
        val json = gson.toJson(IStarMessage("z9", 1L, IStarMessage.VERSION, IStarMessageType.COMMAND,
            IStarCommandPayload(IStarCommandPayloadType.CONFIGURE, sent)))
        val back = read(json)

        assertEquals(IStarMessageType.COMMAND, back.type)
        val payload = assertInstanceOf(IStarCommandPayload::class.java, back.payload)
        assertEquals(IStarCommandPayloadType.CONFIGURE, payload.type)
        val objects = payload.objectList!!
        assertEquals(sent.map { it.javaClass }, objects.map { it.javaClass })
        assertEquals(sent, objects) // data-class equality: every subclass-only field survived
        val readDoor = objects[0] as IStarDoorObject
        // The test never sets the door's type, yet it reads back as DOOR.
        assertEquals(listOf(10, IStarConfigureType.DOOR, IStarConfigureAction.ADD), listOf(readDoor.id, readDoor.type, readDoor.action))
        val tags = (objects[1] as IStarCardFormatObject).cardFormatTagList!!
        // The tags come back from the data subclasses in order: facility code, card number, masked
        // parity.
        assertEquals(listOf(IStarCardFormatTag.FACILITY_CODE, IStarCardFormatTag.CARD_NUMBER, IStarCardFormatTag.MASKED_PARITY), tags.map { it.tag })
        // The startPosition of 14 set through apply survives the round trip.
        assertEquals(14, tags[1].startPosition)
    }

    @Test
    fun `event messages read into the payload and event object subclass of their type`() {
        val message = event("""{"type":"activityReport","objectList":[
            {"type":"doorAccess","id":1,"timestamp":1700000000,"priority":2,"personnelId":42,"admitted":true,"rejectCode":0,"direction":"in"},
            {"type":"door","id":3,"state":"open","alarm":"forced","mode":"locked"},
            {"type":"input","id":4,"state":"active"}]}""")
        assertEquals(listOf("istar", 5L, 1), listOf(message.from, message.timestamp, message.version))
        val report = assertInstanceOf(IStarActivityReportEventPayload::class.java, message.payload)
        assertEquals(IStarEventType.ACTIVITY_REPORT, report.type)
        val (access, door, input) = report.objectList!!.map { it as IStarActivityReportObject }
        assertEquals(IStarDoorAccessEventObject(personnelId = 42, admitted = true, rejectCode = 0, direction = "in"), access)
        // The event timestamp stays as the given number, 1_700_000_000, with no unit conversion.
        assertEquals(listOf(IStarActivityReportType.DOOR_ACCESS, 1, 1_700_000_000L, 2), listOf(access.type, access.id, access.timestamp, access.priority))
        assertEquals(IStarDoorReportEventObject(IStarDoorState.OPEN, IStarDoorAlarm.FORCED, IStarDoorMode.LOCKED), door)
        assertEquals(3, door.id)
        assertEquals(IStarInputReportEventObject(IStarInputState.ACTIVE), input)
        assertEquals(4, input.id)

        // A heartbeat payload with no other fields still reads as its own payload class.
        assertInstanceOf(IStarHeartbeatEventPayload::class.java, event("""{"type":"heartbeat"}""").payload)
        assertEquals(IStarObjectStatusEventPayload(7, 2, IStarConfigureType.DOOR),
            event("""{"type":"objectStatus","id":7,"code":2,"objectType":"door"}""").payload)
        assertEquals(IStarInformationEventPayload(listOf(IStarHeartbeatConfigObject(30))),
            event("""{"type":"information","objectList":[{"type":"heartbeat","interval":30}]}""").payload)
    }

    @Test
    fun `dates go as whole seconds and times as HH mm, times read from HH mm or minutes`() {
        // 1_700_000_000_999 ms is written as 1_700_000_000; the 999 ms are dropped, not rounded.
        val holiday = gson.toJsonTree(IStarHolidayObject(startTime = Date(1_700_000_000_999))).asJsonObject
        assertEquals(JsonPrimitive(1_700_000_000L), holiday["startTime"])
        val readHoliday = gson.fromJson("""{"type":"holiday","startTime":1700000000}""", IStarObject::class.java)
        // Reading 1700000000 gives Date(1_700_000_000_000).
        assertEquals(Date(1_700_000_000_000), (readHoliday as IStarHolidayObject).startTime)

        val interval = gson.toJsonTree(IStarTimeSpecInterval(startTime = Time.valueOf("08:05:00"))).asJsonObject
        // Time 08:05:00 is written as "08:05", without seconds.
        assertEquals(JsonPrimitive("08:05"), interval["startTime"])
        // endTime 485 is read as minutes: 8 × 60 + 5 = 485, which is 08:05.
        val times = gson.fromJson("""{"startTime":"08:05","endTime":485}""", IStarTimeSpecInterval::class.java)
        assertEquals(listOf(Time.valueOf("08:05:00"), Time.valueOf("08:05:00")), listOf(times.startTime, times.endTime))

        // "8h" is neither HH:mm nor a number, and "soon" is not a date, so both throw
        // JsonParseException.
        assertThrows(JsonParseException::class.java) { gson.fromJson("""{"startTime":"8h"}""", IStarTimeSpecInterval::class.java) }
        assertThrows(JsonParseException::class.java) { gson.fromJson("""{"startTime":"soon"}""", IStarHolidayObject::class.java) }
    }

    @Test
    fun `unknown or missing type is rejected for message, payload, object, event object and card format data`() {
        // The cases cover a missing message type, an unknown one, a payload without a type or with
        // an unknown one, and "raw"; command objects without a type, with an unknown type, or with
        // "readerLed"; activity objects likewise; and card-format tags that are missing or
        // unknown.
        listOf(
            """{"payload":{"type":"heartbeat"}}""",
            """{"type":"gossip","payload":{}}""",
            """{"type":"event","payload":{}}""",
            """{"type":"event","payload":{"type":"bogus"}}""",
            """{"type":"event","payload":{"type":"raw"}}""",
            command("""{"id":1}"""),
            command("""{"type":"bogus"}"""),
            command("""{"type":"readerLed"}"""),
            activity("""{"id":1}"""),
            activity("""{"type":"bogus"}"""),
            command("""{"type":"cardFormat","cardFormatTagList":[{"startPosition":1}]}"""),
            command("""{"type":"cardFormat","cardFormatTagList":[{"tag":"bogus"}]}"""),
        ).forEach { json -> assertThrows(JsonParseException::class.java, { read(json) }, json) }
    }
}
