package z9.drivers.softwarehouse.istar_open

import java.lang.ref.WeakReference
import org.apache.logging.log4j.Logger
import org.hibernate.Session
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormatObject
import z9.drivers.softwarehouse.istar_open.om.IStarObject
import z9.drivers.softwarehouse.istar_open.om.IStarReaderObject

/**
 * Collects card format configurations for one Hibernate session and sends them in a single pass.
 *
 * Use `belongsTo()` to check that the batch can still be used for a session, `upsert()` or `remove()`
 * individual card format configurations, and `send()` when done. A batch is only sent once.
 *
 * Readers are sent between the upserts and the removes as given, not filtered for uniqueness.
 */
class CardFormatBatch(session: Session?, private val readers: List<IStarReaderObject>) {

    /** Held weakly so the batch does not keep the session alive */
    private val session = WeakReference(session)

    val upserts = linkedMapOf<Int, IStarCardFormatObject>()

    /** Removes are sent after all upserts and are kept distinct from them */
    val removes = linkedMapOf<Int, IStarCardFormatObject>()

    private var attempted = false
    private var failure: Exception? = null

    /** True while the batch has not been sent and was created for the given session */
    fun belongsTo(session: Session) = !attempted && this.session.get() === session

    fun upsert(o: IStarCardFormatObject) {
        removes.remove(o.id)
        upserts[o.id!!] = o
    }

    fun remove(o: IStarCardFormatObject) {
        upserts.remove(o.id)
        removes[o.id!!] = o
    }

    fun send(logger: Logger, logPrefix: String, sendConfigCommand: (List<IStarObject>) -> Unit) {
        if (!attempted) {
            attempted = true
            try {
                logger.info("${logPrefix}CardFormatBatch.send: $this")
                if (upserts.isNotEmpty()) sendConfigCommand(upserts.values.toList())
                if (readers.isNotEmpty()) sendConfigCommand(readers)
                if (removes.isNotEmpty()) sendConfigCommand(removes.values.toList())
            } catch (e: Exception) {
                failure = e
            }
        }
        failure?.let { throw it }
    }

    override fun toString(): String {
        val upsertIds = upserts.keys
        val removeIds = removes.keys
        val readerIds = readers.map { it.id }
        return "CardFormatBatch(upserts=$upsertIds, removes=$removeIds, readers=$readerIds)"
    }
}
