/*
 * Drives each host door command through the daemon and checks what a connected panel receives:
 * exactly one door object carrying the door's id, action EXECUTE and the iSTAR method for that
 * command. After the door is disabled in the database, a lock command must reach the panel as
 * nothing at all.
 */
package z9.drivers.softwarehouse.istar_open

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import z9.drivers.softwarehouse.istar_open.om.IStarConfigureAction
import z9.drivers.softwarehouse.istar_open.om.IStarDoorObject
import z9.drivers.softwarehouse.istar_open.om.IStarJson
import z9.om.dev.Dev

/** The host's door commands become a door EXECUTE with the iSTAR method; a disabled door gets none. */
class DoorCommandTest {

    @Test
    fun `door commands reach the panel as a door execute with the method, none for a disabled door`() {
        val world = ConnectedWorld()
        val door = world.door
        val gson = IStarJson.buildGson()
        // Two host actions share or rename a wire method: reset goes out as secure, and momentary
        // goes out as momUnlock.
        for ((action, wire) in listOf("lock" to "lock", "unlock" to "unlock", "secure" to "secure",
                "reset" to "secure", "momentary" to "momUnlock")) {
            world.w.daemon.perform(arrayOf(action, "$door"))
            val sent = world.panel.nextObjects()!!.single() as IStarDoorObject
            assertEquals(listOf(door, IStarConfigureAction.EXECUTE), listOf(sent.id, sent.action), action)
            // The method is compared in its Gson form, so the check covers the name on the wire
            // rather than the enum constant.
            assertEquals("\"$wire\"", gson.toJson(sent.method), action)
        }

        world.w.tx { it.get(Dev::class.java, door).enabled = false }
        world.w.daemon.perform(arrayOf("lock", "$door"))
        // The two-second limit keeps the test short; a null means no message arrived on the
        // command topic in that time.
        assertNull(world.panel.next(seconds = 2), "a disabled door is sent nothing")
    }
}
