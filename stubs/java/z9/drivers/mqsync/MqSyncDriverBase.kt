// Stand-in for the Z9 platform class MqSyncDriverBase.
package z9.drivers.mqsync

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import org.apache.logging.log4j.Logger
import org.hibernate.Session
import z9.daemon.DaemonGlobals
import z9.db.DbFacade
import z9.db.SessionHolder
import z9.drivers.CommOfflineReasonException
import z9.drivers.SkipDomainObjectException
import z9.drivers.UnconvertableDomainObjectException
import z9.om.cred.Cred
import z9.om.cred.dataformat.DataFormat
import z9.om.cred.datalayout.DataLayout
import z9.om.cred.priv.Priv
import z9.om.credholder.CredHolder
import z9.om.dev.Dev
import z9.om.dev.DevMod
import z9.om.dev.DevPlatform
import z9.om.dev.actions.DoorModeDevActionParams
import z9.om.dev.actions.DoorMomentaryUnlockDevActionParams
import z9.om.dev.types.Controller
import z9.om.dev.types.Door
import z9.om.sched.Hol
import z9.om.sched.HolType
import z9.om.sched.Sched
import z9.om.sync.SyncObjSubType
import z9.om.sync.SyncObjType
import z9.xml.AccountRef

/** The host's sync engine: keeps one [ControllerState] per enabled controller and runs sync rounds. */
abstract class MqSyncDriverBase(
  val devPlatform: DevPlatform,
  val driverName: String,
  val devMod: DevMod,
  val syncedSyncObjTypes: Array<SyncObjType>,
  val syncableSyncObjSubTypes: Set<SyncObjSubType>,
  val maxObjectsPerSyncMessage: Map<SyncObjType, Int>,
  val defaultExternalPlatform: DevPlatform?,
  logger: Logger
) {
  private val log = logger

  class ControllerState(
    val controllerUnid: Int,
    val address: String,
    val accountUnid: Int?,
    val accountRef: AccountRef?,
    val logPrefix: String
  ) {
    var online = false
  }

  /** Runs submitted tasks in order on one worker thread. */
  inner class Executor {
    private val worker = Executors.newSingleThreadExecutor()

    fun submit(key: Int?, task: Runnable): Future<*> = worker.submit {
      try {
        task.run()
      } catch (e: Exception) {
        log.error("task for controller $key failed: $e", e)
      }
    }

    fun submit(key: Int, logPrefix: String, task: Runnable): Future<*> = submit(key, Runnable {
      log.debug("${logPrefix}running $task")
      task.run()
    })

    /** Waits until every task submitted so far has run. */
    fun drain() {
      worker.submit {}.get()
    }
  }

  val executor = Executor()
  lateinit var dbFacade: DbFacade
  lateinit var daemonGlobals: DaemonGlobals
  private val controllerStates = ConcurrentHashMap<Int, ControllerState>()

  fun findControllerStateByAddress(address: String): ControllerState? =
    controllerStates.values.firstOrNull { it.address == address }

  fun findControllerStateByUnid(unid: Int): ControllerState? = controllerStates[unid]

  /** The host's start of the driver: load the controllers, connect, then a full sync of each. */
  @Throws(CommOfflineReasonException::class)
  fun start(daemonGlobals: DaemonGlobals, dbFacade: DbFacade) {
    this.daemonGlobals = daemonGlobals
    this.dbFacade = dbFacade
    val session = dbFacade.openSessionNoCache()
    try {
      controllerStates.clear()
      session.createQuery("from Controller c where c.devMod = :devMod and c.enabled = true", Controller::class.java)
        .setParameter("devMod", devMod)
        .list()
        .forEach {
          controllerStates[it.unid] = ControllerState(
            it.unid, it.address ?: "", it.account?.unid, it.account?.let { a -> AccountRef(a) }, "[${it.name}] "
          )
        }
    } finally {
      dbFacade.closeSession(session)
    }
    doConnect()
    controllerStates.values.forEach { doConnectSync(it) }
  }

  /** One sync round for every controller: the changed objects, then the removed ones. */
  fun syncRound(updates: List<Pair<SyncObjType, Int>>, deletes: List<Pair<SyncObjType, Int>>) {
    controllerStates.values.forEach { syncRound(it, updates, deletes) }
  }

  private fun syncRound(cs: ControllerState, updates: List<Pair<SyncObjType, Int>>, deletes: List<Pair<SyncObjType, Int>>) {
    val session = dbFacade.openSessionNoCache()
    try {
      val done = mutableListOf<MqSyncTaskElement>()
      for ((item, delete) in updates.map { it to false } + deletes.map { it to true }) {
        val (type, unid) = item
        if (type !in syncedSyncObjTypes) {
          log.info("${cs.logPrefix}sync: $type is not synced by $driverName")
          continue
        }
        val obj = if (delete) null else session.get(entityClass(type), unid)
        if (!delete && obj == null) {
          log.warn("${cs.logPrefix}sync: no $type with unid $unid")
          continue
        }
        val element = MqSyncTaskElement(type, unid, obj)
        try {
          if (delete) domain2ApiDelete(cs, element, session) else domain2ApiUpdate(cs, element, session)
          done.add(element)
        } catch (e: SkipDomainObjectException) {
          log.info("${cs.logPrefix}sync: Skip $type $unid: ${e.message}")
        } catch (e: UnconvertableDomainObjectException) {
          log.warn("${cs.logPrefix}sync: Unconvertable $type $unid: ${e.message}")
        }
      }
      done.forEach { executeSyncTaskElement(cs, it) }
    } finally {
      dbFacade.closeSession(session)
    }
  }

  private fun entityClass(type: SyncObjType): Class<*> = when (type) {
    SyncObjType.DATA_LAYOUT -> DataLayout::class.java
    SyncObjType.DATA_FORMAT -> DataFormat::class.java
    SyncObjType.SCHED -> Sched::class.java
    SyncObjType.HOL -> Hol::class.java
    SyncObjType.HOL_TYPE -> HolType::class.java
    SyncObjType.CRED -> Cred::class.java
    SyncObjType.CRED_HOLDER -> CredHolder::class.java
    SyncObjType.DEV -> Dev::class.java
    SyncObjType.PRIV -> Priv::class.java
  }

  /** Forces a re-sync of the given objects: a new update round for them. */
  fun rewindObjVersionToForceSync(controllerState: ControllerState, syncObjType: SyncObjType, unids: Set<Int>) {
    log.info("${controllerState.logPrefix}rewindObjVersionToForceSync: $syncObjType $unids")
    syncRound(controllerState, unids.map { syncObjType to it }, emptyList())
  }

  abstract fun doConnect()
  abstract fun doConnectSync(controllerState: ControllerState)
  abstract fun domain2ApiUpdate(controllerState: ControllerState, taskElement: MqSyncTaskElement, session: Session)
  abstract fun domain2ApiDelete(controllerState: ControllerState, taskElement: MqSyncTaskElement, session: Session)
  abstract fun executeSyncTaskElement(controllerState: ControllerState, taskElement: MqSyncTaskElement)
  abstract fun doorModeChange(sessionHolder: SessionHolder, dev: Dev, params: DoorModeDevActionParams)
  abstract fun doorMomentaryUnlock_singleDev(sessionHolder: SessionHolder, door: Door, params: DoorMomentaryUnlockDevActionParams?)
}
