/*
 * Checks how daemon commands on single objects reach a connected panel: perform runs one command
 * and returns the next batch the panel receives, and keys() reduces a batch to (type, id, action)
 * so that batches compare without their other fields. The card-format tests build two formats,
 * then expect a fixed order of batches: format upserts first, then the reader that lists them.
 * This holds whether the trigger is a sync round or a data-layout sync.
 */
package z9.drivers.softwarehouse.istar_open

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormatObject
import z9.drivers.softwarehouse.istar_open.om.IStarConfigObject
import z9.drivers.softwarehouse.istar_open.om.IStarConfigureAction.MODIFY
import z9.drivers.softwarehouse.istar_open.om.IStarConfigureAction.REMOVE
import z9.drivers.softwarehouse.istar_open.om.IStarConfigureType
import z9.drivers.softwarehouse.istar_open.om.IStarPersonnelObject
import z9.drivers.softwarehouse.istar_open.om.IStarReaderObject
import z9.om.cred.datalayout.basic.BasicDataLayout
import z9.om.dev.DevMod
import z9.om.dev.DevType
import z9.om.dev.DevUse
import z9.om.sync.SyncObjType

/** Change sync of single objects, the card-format batch, and the data-layout re-sync. */
class ChangeSyncTest {

    /**
     * Reads exactly one batch per command, so a command that sends more leaves the rest for the
     * next read; a null batch fails at the !!.
     */
    private fun ConnectedWorld.perform(vararg words: String): List<IStarConfigObject> {
        w.daemon.perform(arrayOf(*words))
        return panel.nextObjects()!!.map { it as IStarConfigObject }
    }

    private fun List<IStarConfigObject>.keys() = map { Triple(it.type, it.id, it.action) }

    @Test
    fun `changed objects reach the panel as MODIFY, deleted ones as REMOVE under the same ids`() {
        val world = ConnectedWorld()
        val door = world.door
        val (holder, holderCard) = world.holderWithCard(1234)
        val card = world.loneCard(5678)

        assertEquals(listOf(Triple(IStarConfigureType.DOOR, door, MODIFY)), world.perform("sync", "DEV", "$door").keys())
        val holderSent = world.perform("sync", "CRED_HOLDER", "$holder")
        assertEquals(listOf(1234), (holderSent[0] as IStarPersonnelObject).credentialList!!.map { it.cardNumber })
        assertEquals(holderSent.keys(), world.perform("sync", "CRED", "$holderCard").keys(), "a holder's card goes as its holder")
        val cardSent = world.perform("sync", "CRED", "$card")
        assertEquals(listOf(5678), (cardSent[0] as IStarPersonnelObject).credentialList!!.map { it.cardNumber })

        // Deleting a door removes five object types, all under the door's own unid, in this order.
        assertEquals(listOf(IStarConfigureType.READER, IStarConfigureType.INPUT, IStarConfigureType.OUTPUT,
            IStarConfigureType.DOOR, IStarConfigureType.ACM).map { Triple(it, door, REMOVE) },
            world.perform("delete", "DEV", "$door").keys())
        // The ids are pinned as literals: the holder's PERSONNEL keeps its unid, while the
        // holder's CLEARANCE and both of the lone card's objects add a fixed offset to the source
        // unid.
        assertEquals(listOf(holder, holder + 0x40000000, card + 0x40000000, card + 0x20000000), (holderSent + cardSent).map { it.id })
        for ((type, unid, sent) in listOf(Triple("CRED_HOLDER", holder, holderSent), Triple("CRED", card, cardSent))) {
            assertEquals(listOf(IStarConfigureType.PERSONNEL, IStarConfigureType.CLEARANCE), sent.map { it.type }, type)
            // Syncs send everything as MODIFY; the delete must then repeat exactly those types and
            // ids as REMOVE.
            assertEquals(sent.keys().map { it.copy(third = MODIFY) }, sent.keys(), type)
            assertEquals(sent.keys().map { it.copy(third = REMOVE) }, world.perform("delete", type, "$unid").keys(), type)
        }
    }

    /** Two 26-bit formats, each with an enabled layout; the template's I/O board made an ACM so its door reader is the panel's. */
    private fun formats(world: ConnectedWorld): Pair<List<Int>, List<Int>> = world.withDoor { s, door ->
        door.physicalParent.devMod = DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM_V1
        // Every layout in the database is listed, ordered by unid, so layouts[0] is the lowest
        // one.
        listOf("F1", "F2").map { binaryFormat(s, it, 26, listOf()).unid } to
            s.createQuery("from BasicDataLayout l order by l.unid", BasicDataLayout::class.java).list().map { it.unid }
    }

    /**
     * Reads two batches in turn. The upserts are sorted by id before comparing, so their order
     * within the batch is free, but formats must already be ascending.
     */
    private fun ConnectedWorld.assertFormatsThenReader(formats: List<Int>) {
        val upserts = panel.nextObjects()!!.map { it as IStarCardFormatObject }
        assertEquals(formats.map { it to MODIFY }, upserts.map { it.id to it.action }.sortedBy { it.first })
        val reader = panel.nextObjects()!!.map { it as IStarReaderObject }.single()
        assertEquals(unid(DevType.CRED_READER, DevUse.CRED_READER_DOOR), reader.id)
        assertEquals(formats, reader.cardFormatList!!.map { it.cardFormat!! }.sorted())
    }

    @Test
    fun `card formats of one round go out as one batch - upserts, then the readers, then removes`() {
        val world = ConnectedWorld()
        val (formats, _) = formats(world)
        // The deletion is only a (type, id) pair; its id comes back unchanged as the third batch's
        // sole REMOVE.
        world.w.driver.syncRound(formats.map { SyncObjType.DATA_FORMAT to it }, listOf(SyncObjType.DATA_FORMAT to 999_999))
        world.assertFormatsThenReader(formats)
        val removes = world.panel.nextObjects()!!.map { it as IStarCardFormatObject }
        assertEquals(listOf(999_999 to REMOVE), removes.map { it.id to it.action })
        // Getting null after waiting one second for a fourth batch shows that the round sent its
        // three batches only once.
        assertNull(world.panel.next(seconds = 1), "the batch is sent once")
    }

    @Test
    fun `a data-layout change re-sends the account's card formats`() {
        val world = ConnectedWorld()
        val (formats, layouts) = formats(world)
        // Syncing only the first layout is enough: both formats and the reader come back, not just
        // the format behind that layout.
        world.w.daemon.perform(arrayOf("sync", "DATA_LAYOUT", "${layouts[0]}"))
        world.assertFormatsThenReader(formats)
    }
}
