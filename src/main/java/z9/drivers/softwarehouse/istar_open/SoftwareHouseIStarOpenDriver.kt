/*
 * Drives iSTAR controllers over an MQTT client, keeping their configuration in step with the
 * domain and feeding their reports back into it. doConnect starts one client, and doConnectSync
 * pushes a controller's full configuration. domain2ApiUpdate and domain2ApiDelete store per-object
 * payloads on the task element, and executeSyncTaskElement sends them. Card formats are gathered
 * in a per-controller CardFormatBatch, flushed together with the reader objects, while data layout
 * changes force data formats to re-sync. Incoming messages go from the callback through a routing
 * task to a per-controller task, which turns activity reports into events and device aspect
 * states. The state shared across threads is the client, the client id, the last-seen timestamps
 * and the batch map.
 */
package z9.drivers.softwarehouse.istar_open

import java.util.concurrent.ConcurrentHashMap
import org.apache.logging.log4j.Logger
import org.hibernate.Session
import z9.db.DbFacade
import z9.db.EvtBuilder
import z9.db.SessionHolder
import z9.db.devstatedelta.ActivityStateDelta
import z9.db.devstatedelta.BatteryStateDelta
import z9.db.devstatedelta.CommEncryptionStateDelta
import z9.db.devstatedelta.CommStateDelta
import z9.db.devstatedelta.DoorModeDelta
import z9.db.devstatedelta.PowerStateDelta
import z9.db.devstatedelta.SupervisionStateDelta
import z9.db.devstatedelta.TamperStateDelta
import z9.drivers.CommOfflineReasonException
import z9.drivers.SkipDomainObjectException
import z9.drivers.UnconvertableDomainObjectException
import z9.drivers.access.DoorAccessTransaction
import z9.drivers.mqsync.MqSyncDriverBase
import z9.drivers.mqsync.MqSyncTaskElement
import z9.drivers.softwarehouse.istar_open.mqtt.IStarMqttClient
import z9.drivers.softwarehouse.istar_open.mqtt.IStarMqttClientCallback
import z9.drivers.softwarehouse.istar_open.mqtt.ParsedTopic
import z9.drivers.softwarehouse.istar_open.om.IStarAcmObject
import z9.drivers.softwarehouse.istar_open.om.IStarActivityReportEventPayload
import z9.drivers.softwarehouse.istar_open.om.IStarActivityReportObject
import z9.drivers.softwarehouse.istar_open.om.IStarActivityReportType
import z9.drivers.softwarehouse.istar_open.om.IStarCardFormatObject
import z9.drivers.softwarehouse.istar_open.om.IStarClearanceObject
import z9.drivers.softwarehouse.istar_open.om.IStarCommandPayload
import z9.drivers.softwarehouse.istar_open.om.IStarCommandPayloadType
import z9.drivers.softwarehouse.istar_open.om.IStarConfigObject
import z9.drivers.softwarehouse.istar_open.om.IStarConfigurationGetOrExecuteObject
import z9.drivers.softwarehouse.istar_open.om.IStarConfigureAction
import z9.drivers.softwarehouse.istar_open.om.IStarDoorAccessEventObject
import z9.drivers.softwarehouse.istar_open.om.IStarDoorAlarm
import z9.drivers.softwarehouse.istar_open.om.IStarDoorMode
import z9.drivers.softwarehouse.istar_open.om.IStarDoorObject
import z9.drivers.softwarehouse.istar_open.om.IStarDoorReportEventObject
import z9.drivers.softwarehouse.istar_open.om.IStarDoorState
import z9.drivers.softwarehouse.istar_open.om.IStarEventPayload
import z9.drivers.softwarehouse.istar_open.om.IStarEventType
import z9.drivers.softwarehouse.istar_open.om.IStarHeartbeatEventPayload
import z9.drivers.softwarehouse.istar_open.om.IStarHolidayObject
import z9.drivers.softwarehouse.istar_open.om.IStarInputObject
import z9.drivers.softwarehouse.istar_open.om.IStarInputReportEventObject
import z9.drivers.softwarehouse.istar_open.om.IStarInputState
import z9.drivers.softwarehouse.istar_open.om.IStarMessage
import z9.drivers.softwarehouse.istar_open.om.IStarMessageType
import z9.drivers.softwarehouse.istar_open.om.IStarMethodCode
import z9.drivers.softwarehouse.istar_open.om.IStarObjectStatusEventPayload
import z9.drivers.softwarehouse.istar_open.om.IStarOutputObject
import z9.drivers.softwarehouse.istar_open.om.IStarPayload
import z9.drivers.softwarehouse.istar_open.om.IStarPersonnelObject
import z9.drivers.softwarehouse.istar_open.om.IStarReaderObject
import z9.drivers.softwarehouse.istar_open.om.IStarTimeSpecObject
import z9.meta.ObjectModel
import z9.om.cred.Cred
import z9.om.cred.CredTemplate
import z9.om.cred.dataformat.DataFormat
import z9.om.cred.datalayout.DataLayout
import z9.om.cred.priv.DoorAccessPriv
import z9.om.cred.priv.Priv
import z9.om.cred.priv.PrivType
import z9.om.credholder.CredHolder
import z9.om.dev.Dev
import z9.om.dev.DevMod
import z9.om.dev.DevPlatform
import z9.om.dev.DevSubType
import z9.om.dev.DevType
import z9.om.dev.DevUse
import z9.om.dev.actions.DoorModeDevActionParams
import z9.om.dev.actions.DoorMomentaryUnlockDevActionParams
import z9.om.dev.state.ActivityState
import z9.om.dev.state.CommEncryptionState
import z9.om.dev.state.CommOfflineReason
import z9.om.dev.state.CommState
import z9.om.dev.state.DevAspect
import z9.om.dev.state.SupervisionState
import z9.om.dev.types.Actuator
import z9.om.dev.types.Controller
import z9.om.dev.types.CredReader
import z9.om.dev.types.DevGroup
import z9.om.dev.types.Door
import z9.om.dev.types.DoorMode
import z9.om.dev.types.DoorModeStaticState
import z9.om.dev.types.Sensor
import z9.om.policy.templated.ScheduledDoorModePolicy
import z9.om.sched.Hol
import z9.om.sched.HolCal
import z9.om.sched.Sched
import z9.om.sync.SyncObjSubType
import z9.om.sync.SyncObjType
import z9.util.UnobfuscatedLoggerFactory
import z9.xml.ActuatorRef
import z9.xml.ControllerRef
import z9.xml.CredHolderRef
import z9.xml.CredReaderRef
import z9.xml.CredRef
import z9.xml.DataFormatRef
import z9.xml.DevGroupRef
import z9.xml.DevRef
import z9.xml.DoorAccessPrivRef
import z9.xml.DoorRef
import z9.xml.HolRef
import z9.xml.SchedRef
import z9.xml.SensorRef

private val logger: Logger = UnobfuscatedLoggerFactory.getLogger(
    SoftwareHouseIStarOpenDriver::class.java,
    "z9.drivers.softwarehouse.istar_open",
    "SoftwareHouseIStarOpenDriver"
)


/**
 * Software House iSTAR Open Driver.
 */
class SoftwareHouseIStarOpenDriver: MqSyncDriverBase(
  DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN,
  "Software House iSTAR Open Driver",
  DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN,
  syncedSyncObjTypes = arrayOf(
    SyncObjType.DATA_LAYOUT,
    SyncObjType.DATA_FORMAT,
    SyncObjType.SCHED,
    SyncObjType.HOL,
    SyncObjType.HOL_TYPE,
    SyncObjType.CRED,
    SyncObjType.CRED_HOLDER,
    SyncObjType.DEV,
    SyncObjType.PRIV
  ),
  syncableSyncObjSubTypes = setOf(
    SyncObjSubType.CRED_DOOR,
    SyncObjSubType.CRED_DOOR,
    SyncObjSubType.PRIV_DOOR,
    SyncObjSubType.DATA_FORMAT_BINARY,
    SyncObjSubType.DATA_LAYOUT_BASIC,
    SyncObjSubType.DEV_IO_CONTROLLER,
    SyncObjSubType.DEV_DOOR,
    SyncObjSubType.DEV_CRED_READER,
    SyncObjSubType.DEV_DEV_GROUP,
    SyncObjSubType.DEV_SENSOR,
    SyncObjSubType.DEV_ACTUATOR
  ),
  maxObjectsPerSyncMessage = mapOf(
    SyncObjType.DEV to 100,
    SyncObjType.CRED to 100
  ),
  defaultExternalPlatform = DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN,
  logger = logger
) {
  // Runs on the client's callback thread and only queues a routing task. A submit failure is
  // logged and rethrown to the client.
  inner class Callback: IStarMqttClientCallback {
    override fun onIStarMessage(topic: String, m: IStarMessage) {
      logger.info("onIStarMessage: [$topic]: $m")
      try {
        executor.submit(null, IStarMessageRoutingTask(topic, m))
      } catch (e: Exception) {
        logger.error("onIStarMessage: error: $e")
        throw e
      }
    }
  }
  // Set by doConnect. The routing task accepts only topics addressed to this id or to "heartbeat".
  private var clientId: String? = null
  // Null until doConnect succeeds. Most senders use !!, while doorModeChange and momentary unlock
  // check for null and return.
  private var client: IStarMqttClient? = null
  // Uses the default settings, so holder names are sent whenever present and conversion logs carry
  // no controller prefix.
  private val domain2IStar = Domain2IStar()

  /**
   * Per-controller timestamp of the most recently seen iSTAR message.
   * Older messages are logged as out of order but still processed.
   */
  private val lastSeenTimestampByControllerUnid = ConcurrentHashMap<Int, Long>()

  /**
   * Per-controller card-format batch.  Every card-format task element of a round is
   * folded into one shared [CardFormatBatch], which is built lazily when the first
   * such element arrives and removed once it has been flushed.
   */
  private val cardFormatBatchByControllerUnid = ConcurrentHashMap<Int, CardFormatBatch>()

  // A missing broker URL or client id is reported as an AUTHENTICATION offline reason. The iSTAR
  // panel id used as remoteId is the address of the first enabled iSTAR Open controller returned.
  override fun doConnect() {
    val driverConfig = daemonGlobals.daemonConfig.softwareHouseIStarOpenDriverConfig

    val brokerUrl = driverConfig.brokerUrl
    clientId = driverConfig.clientId

    if (brokerUrl.isNullOrEmpty()) {
      throw CommOfflineReasonException(
        CommOfflineReason.AUTHENTICATION,
        "brokerUrl is not set in the configuration"
      )
    }

    if (clientId.isNullOrEmpty()) {
      throw CommOfflineReasonException(
        CommOfflineReason.AUTHENTICATION,
        "clientId is not set in the configuration"
      )
    }

    // Use the first enabled iSTAR Open controller; its address is the iSTAR Panel ID.
    var remoteId: String? = null
    // A short-lived session used only to find the controller. It is closed in finally even when a
    // check throws.
    dbFacade.openSessionNoCache().let { session ->
      try {
        val controllers = session.createQuery(
          "from Controller c where c.devMod = :devMod and c.enabled = true",
          Controller::class.java
        )
          .setParameter("devMod", DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN)
          .list()

        if (controllers.isEmpty()) {
          throw CommOfflineReasonException(
            CommOfflineReason.GENERIC,
            "No enabled iSTAR Open controller found in database"
          )
        }

        // The query has no ordering, so with several enabled controllers the one used is whichever
        // the database returns first.
        val controller = controllers.first()
        if (controller.address.isNullOrEmpty()) {
          throw CommOfflineReasonException(
            CommOfflineReason.GENERIC,
            "Controller ${controller.name} has no address configured (should be iSTAR Panel ID)"
          )
        }

        remoteId = controller.address
        logger.info("doConnect: using remoteId=$remoteId from controller ${controller.name}")

      } finally {
        dbFacade.closeSession(session)
      }
    }

    logger.info("doConnect: brokerUrl=$brokerUrl, clientId=$clientId, remoteId=$remoteId")

    // Both !! hold because the checks above throw before either value could stay null. The client
    // is started before it is stored.
    client = IStarMqttClient(
      brokerUrl,
      clientId!!,
      remoteId!!,  // Using iSTAR Panel ID as remoteId
      Callback(),
      "keys/mqtt"
    ).also { it.start() }
  }

  // First sends a GET configuration request. Then it builds one list in this order: card formats,
  // holidays, the 24/7 time spec, schedules, devices, door privileges, credential holders and
  // creds. The list goes out as one command, followed by a second GET. Formats, holidays and time
  // specs therefore come ahead of the objects that reference them by id.
  override fun doConnectSync(controllerState: ControllerState) {
    logger.info("${controllerState.logPrefix}doConnectSync")

    client!!.also { client ->
      client.sendConfigCommand(
        listOf(
          IStarConfigurationGetOrExecuteObject().also {
            it.id = 0
            it.action = IStarConfigureAction.GET
          }
        )
      )

      val objectList = mutableListOf<IStarConfigObject>()

      val session = dbFacade.openSessionNoCache()
      try {
        // Data layouts and max PIN length, shared by every reader object below.
        val readerInputs = readerInputs(controllerState, session)

        // Sends every account data format, not only those used by this controller's readers.
        for (dataFormat in DbFacade.addAccountCriteria(
          controllerState.accountUnid,
          session.createCriteria(DataFormat::class.java)
        ).list() as List<DataFormat>) {
          try {
            objectList.add(domain2IStar.toIStarCardFormatObject(dataFormat))
          } catch (e: SkipDomainObjectException) {
            logger.info("${controllerState.logPrefix}doConnectSync: skipping ${DataFormatRef(dataFormat)}: $e")
          } catch (e: UnconvertableDomainObjectException) {
            logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${DataFormatRef(dataFormat)}: $e")
          }
        }

        // Without a holiday calendar for the account, a new HolCal is used in its place.
        val holCal = DbFacade.getSingletonHolCal(session, controllerState.accountRef) ?: HolCal()

        // Holiday types are those of the controller's account, or all types when it has none. They
        // expand holiday intervals in every time spec below.
        val holTypes = if (controllerState.accountRef == null) {
          DbFacade.getAllHolTypesAsList(session)
        } else {
          DbFacade.getAllHolTypesForAccountAsList(session, controllerState.accountRef!!.unid)
        }

        for (hol in holCal.elements) {
          try {
            objectList.add(domain2IStar.toIStarHolidayObject(hol))
          } catch (e: SkipDomainObjectException) {
            logger.info("${controllerState.logPrefix}doConnectSync: skipping ${HolRef(hol)}: $e")
          } catch (e: UnconvertableDomainObjectException) {
            logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${HolRef(hol)}: $e")
          }
        }

        // The 24/7 schedule is sent on every connect sync, so that schedAlwaysUnid exists for
        // clearances and Card+PIN readers.
        run {
          val schedAlways = domain2IStar.sched_EXPLICIT_24_7()
          try {
            objectList.add(domain2IStar.toIStarTimeSpecObject(schedAlways, holTypes.toSet()))
          } catch (e: SkipDomainObjectException) {
            logger.info("${controllerState.logPrefix}doConnectSync: skipping ${SchedRef(schedAlways)}: $e")
          } catch (e: UnconvertableDomainObjectException) {
            logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${SchedRef(schedAlways)}: $e")
          }
        }

        for (sched in DbFacade.addAccountCriteria(
          controllerState.accountUnid,
          session.createCriteria(Sched::class.java)
        ).list() as List<Sched>) {
          try {
            objectList.add(domain2IStar.toIStarTimeSpecObject(sched, holTypes.toSet()))
          } catch (e: SkipDomainObjectException) {
            logger.info("${controllerState.logPrefix}doConnectSync: skipping ${SchedRef(sched)}: $e")
          } catch (e: UnconvertableDomainObjectException) {
            logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${SchedRef(sched)}: $e")
          }
        }

        // The connected controller itself
        val controller = session.get(Controller::class.java, controllerState.controllerUnid)

        // Send the timezone configured on the controller right away
        try {
          // Sent on its own command, ahead of the main object list.
          client.sendConfigCommand(listOf(domain2IStar.toIStarTimezoneObject(controller)))
        } catch (e: SkipDomainObjectException) {
          logger.info("${controllerState.logPrefix}doConnectSync: skipping ${ControllerRef(controller)}: $e")
        } catch (e: UnconvertableDomainObjectException) {
          logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${ControllerRef(controller)}: $e")
        }

        // Only direct physical children are examined. ACM sub-controllers contribute themselves
        // and their readers, inputs and outputs. Doors and door groups must be direct children.
        // Other child types are ignored.
        for (physicalChild in controller.physicalChildren) {
          if (physicalChild.devType == DevType.IO_CONTROLLER) {
            // Sync the ACM object
            if (physicalChild.devSubType == DevSubType.IO_CONTROLLER_SUB &&
                (physicalChild.devMod == DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM ||
                 physicalChild.devMod?.parentDevMod == DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM)) {
              val subController = physicalChild as Controller
              try {
                objectList.add(domain2IStar.toIStarAcmObject(subController))
              } catch (e: SkipDomainObjectException) {
                logger.info("${controllerState.logPrefix}doConnectSync: skipping ${ControllerRef(subController)}: $e")
              } catch (e: UnconvertableDomainObjectException) {
                logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${ControllerRef(subController)}: $e")
              }

              // Sync the ACM's readers, inputs and outputs
              for (grandChild in subController.physicalChildren) {
                if (grandChild.devType == DevType.CRED_READER) {
                  // The shared helper logs skips and conversion failures and returns null for
                  // them.
                  toIStarReaderObject(controllerState, grandChild as CredReader, readerInputs, "doConnectSync")?.let {
                    objectList.add(it)
                  }
                } else if (grandChild.devType == DevType.SENSOR) {
                  val sensor = grandChild as Sensor
                  try {
                    objectList.add(domain2IStar.toIStarInputObject(sensor))
                  } catch (e: SkipDomainObjectException) {
                    logger.info("${controllerState.logPrefix}doConnectSync: skipping ${SensorRef(sensor)}: $e")
                  } catch (e: UnconvertableDomainObjectException) {
                    logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${SensorRef(sensor)}: $e")
                  }
                } else if (grandChild.devType == DevType.ACTUATOR) {
                  val actuator = grandChild as Actuator
                  try {
                    objectList.add(domain2IStar.toIStarOutputObject(actuator))
                  } catch (e: SkipDomainObjectException) {
                    logger.info("${controllerState.logPrefix}doConnectSync: skipping ${ActuatorRef(actuator)}: $e")
                  } catch (e: UnconvertableDomainObjectException) {
                    logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${ActuatorRef(actuator)}: $e")
                  }
                }
              }
            }

            // Sync the door objects
          } else if (physicalChild.devType == DevType.DOOR) {
            val door = physicalChild as Door
            try {
              objectList.add(domain2IStar.toIStarDoorObject(door))
            } catch (e: SkipDomainObjectException) {
              logger.info("${controllerState.logPrefix}doConnectSync: skipping ${DoorRef(door)}: $e")
            } catch (e: UnconvertableDomainObjectException) {
              logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${DoorRef(door)}: $e")
            }

            // Materialize ScheduledDoorModePolicy children on the door as iSTAR
            // event + Time Spec pairs.
            val policies = door.templatedPolicies.filterIsInstance<ScheduledDoorModePolicy>()
            // Each policy whose mode has an iSTAR method and which carries a schedule yields an
            // event plus a time spec activated by that event. For example, policy 42 with schedule
            // 7 gives event 0x1000002A and time spec 0x08000007, which never collides with
            // schedule 7's ordinary time spec.
            for (policy in policies) {
              try {
                val event = domain2IStar.toIStarConfigEventObject(policy, door)
                if (event == null) {
                  logger.debug(
                    "${controllerState.logPrefix}doConnectSync: ${DoorRef(door)}: skipping " +
                    "ScheduledDoorModePolicy: doorModeType=${policy.doorModeType} has no " +
                    "iSTAR method mapping"
                  )
                  continue
                }
                val schedule = policy.sched
                if (schedule == null) {
                  logger.debug(
                    "${controllerState.logPrefix}doConnectSync: ${DoorRef(door)}: skipping " +
                    "ScheduledDoorModePolicy: no schedule"
                  )
                  continue
                }
                objectList.add(event)
                objectList.add(
                  domain2IStar.toIStarTimeSpecObject(
                    schedule,
                    holTypes.toSet(),
                    event.id,
                    domain2IStar.idDiscriminatorTimeSpecFromScheduledPolicy
                  )
                )
              } catch (e: SkipDomainObjectException) {
                logger.info(
                  "${controllerState.logPrefix}doConnectSync: ${DoorRef(door)}: skipping " +
                  "ScheduledDoorModePolicy: $e"
                )
              } catch (e: UnconvertableDomainObjectException) {
                logger.warn(
                  "${controllerState.logPrefix}doConnectSync: ${DoorRef(door)}: unconvertable " +
                  "ScheduledDoorModePolicy: $e"
                )
              }
            }

            // Sync the dev group objects
          } else if (physicalChild.devType == DevType.DEV_GROUP) {
            val devGroup = physicalChild as DevGroup
            try {
              objectList.add(domain2IStar.toIStarGroupObject(devGroup))
            } catch (e: SkipDomainObjectException) {
              logger.info("${controllerState.logPrefix}doConnectSync: skipping ${DevGroupRef(devGroup)}: $e")
            } catch (e: UnconvertableDomainObjectException) {
              logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${DevGroupRef(devGroup)}: $e")
            }
          }
        }

        // Sends one clearance per door privilege in the account, including privileges with no
        // convertible elements.
        for (doorAccessPriv in DbFacade.addAccountCriteria(
          controllerState.accountUnid,
          session.createCriteria(DoorAccessPriv::class.java)
        ).list() as List<DoorAccessPriv>) {
          try {
            objectList.add(domain2IStar.toIStarClearanceObject(doorAccessPriv))
          } catch (e: SkipDomainObjectException) {
            logger.info("${controllerState.logPrefix}doConnectSync: skipping ${DoorAccessPrivRef(doorAccessPriv)}: $e")
          } catch (e: UnconvertableDomainObjectException) {
            logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${DoorAccessPrivRef(doorAccessPriv)}: $e")
          }
        }

        // The holder's own clearance is tried only after its personnel object converts. Its
        // failure keeps the personnel object, but a personnel failure drops both.
        for (credHolder in DbFacade.addAccountCriteria(
          controllerState.accountUnid,
          session.createCriteria(CredHolder::class.java)
        ).list() as List<CredHolder>) {
          try {
            objectList.add(domain2IStar.toIStarPersonnelObject(credHolder))

            // The holder's own clearance; a failure here keeps the personnel object.
            try {
              objectList.add(domain2IStar.toIStarClearanceObject(credHolder))
            } catch (e: SkipDomainObjectException) {
              logger.info("${controllerState.logPrefix}doConnectSync: skipping ${CredHolderRef(credHolder)} for precision access: $e")
            } catch (e: UnconvertableDomainObjectException) {
              logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${CredHolderRef(credHolder)} for precision access: $e")
            }
          } catch (e: SkipDomainObjectException) {
            logger.info("${controllerState.logPrefix}doConnectSync: skipping ${CredHolderRef(credHolder)}: $e")
          } catch (e: UnconvertableDomainObjectException) {
            logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${CredHolderRef(credHolder)}: $e")
          }
        }

        // Creds that have a holder are skipped by the converter, so only standalone creds produce
        // objects here.
        for (cred in DbFacade.addAccountCriteria(
          controllerState.accountUnid,
          session.createCriteria(Cred::class.java)
        ).list() as List<Cred>) {
          try {
            objectList.add(domain2IStar.toIStarPersonnelObject(cred))

            // The cred's own clearance; a failure here keeps the personnel object.
            try {
              objectList.add(domain2IStar.toIStarClearanceObject(cred))
            } catch (e: SkipDomainObjectException) {
              logger.info("${controllerState.logPrefix}doConnectSync: skipping ${CredRef(cred)} for precision access: $e")
            } catch (e: UnconvertableDomainObjectException) {
              logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${CredRef(cred)} for precision access: $e")
            }
          } catch (e: SkipDomainObjectException) {
            logger.info("${controllerState.logPrefix}doConnectSync: skipping ${CredRef(cred)}: $e")
          } catch (e: UnconvertableDomainObjectException) {
            logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${CredRef(cred)}: $e")
          }
        }

      } finally {
        dbFacade.closeSession(session)
      }

      // All collected objects are sent in a single command. Nothing is sent when every conversion
      // failed or was skipped.
      if (objectList.isNotEmpty()) {
        logger.info("${controllerState.logPrefix}doConnectSync: sending ${objectList.size} objects")
        client.sendConfigCommand(objectList)
      }

      IStarConfigurationGetOrExecuteObject().also {
        it.id = 0
        it.action = IStarConfigureAction.GET
      }.run {
        client.sendConfigCommand(listOf(this))
      }
    }
  }

  // apiUpdate holds one of three kinds of payload: a list of config objects, a Set of data format
  // unids for DATA_LAYOUT, or the shared CardFormatBatch for DATA_FORMAT. executeSyncTaskElement
  // relies on this per-type shape. Conversion exceptions not caught below propagate to the caller.
  // Unhandled types yield null.
  override fun domain2ApiUpdate(
    controllerState: ControllerState,
    taskElement: MqSyncTaskElement,
    session: Session
  ) {
    taskElement.apiUpdate = when (taskElement.syncObjType) {
      SyncObjType.DATA_LAYOUT -> {
        // Stash the account's DataFormat unids; executeSyncTaskElement() forces
        // them to re-sync (see rewindObjVersionToForceSync).
        dataFormatUnids(controllerState, session)
      }
      SyncObjType.DATA_FORMAT -> {
        // Fold this DataFormat into the controller's shared CardFormatBatch, which is
        // flushed later by executeCardFormatBatch().
        val cardFormat = domain2IStar.toIStarCardFormatObject(taskElement.obj as DataFormat)
        // Every DATA_FORMAT task handled under the same session gets the same batch object as its
        // payload. A later upsert for the same format id replaces the earlier one.
        cardFormatBatch(controllerState, session).also { it.upsert(cardFormat) }
      }
      SyncObjType.HOL -> {
        listOf(domain2IStar.toIStarHolidayObject(taskElement.obj as Hol))
      }
      SyncObjType.SCHED -> {
        val sched = taskElement.obj as Sched
        // Holiday types are reloaded for every schedule task, using the same account rule as
        // doConnectSync.
        val holTypes = if (controllerState.accountRef == null) {
          DbFacade.getAllHolTypesAsList(session)
        } else {
          DbFacade.getAllHolTypesForAccountAsList(session, controllerState.accountRef!!.unid)
        }
        listOf(domain2IStar.toIStarTimeSpecObject(sched, holTypes.toSet()))
      }
      SyncObjType.DEV -> {
        val dev = taskElement.obj as Dev
        when (dev.devType) {
          DevType.IO_CONTROLLER -> {
            // An update of the connected controller itself resends the timezone and the 24/7 time
            // spec. ACM sub-controllers resend their ACM object, and any other controller is
            // skipped.
            if (dev.unid == controllerState.controllerUnid) {
              mutableListOf<IStarConfigObject>().also {
                val controller = ObjectModel.proxySafeCast(dev, Controller::class.java)
                try {
                  it.add(domain2IStar.toIStarTimezoneObject(controller))
                } catch (e: SkipDomainObjectException) {
                  logger.info("${controllerState.logPrefix}domain2ApiUpdate: skipping ${ControllerRef(controller)}: $e")
                } catch (e: UnconvertableDomainObjectException) {
                  logger.warn("${controllerState.logPrefix}domain2ApiUpdate: unconvertable ${ControllerRef(controller)}: $e")
                }

                val holTypes = if (controllerState.accountRef == null) {
                  DbFacade.getAllHolTypesAsList(session)
                } else {
                  DbFacade.getAllHolTypesForAccountAsList(session, controllerState.accountRef!!.unid)
                }
                val schedAlways = domain2IStar.sched_EXPLICIT_24_7()

                try {
                  it.add(domain2IStar.toIStarTimeSpecObject(schedAlways, holTypes.toSet()))
                } catch (e: SkipDomainObjectException) {
                  logger.info("${controllerState.logPrefix}domain2ApiUpdate: skipping ${SchedRef(schedAlways)}: $e")
                } catch (e: UnconvertableDomainObjectException) {
                  logger.warn("${controllerState.logPrefix}domain2ApiUpdate: unconvertable ${SchedRef(schedAlways)}: $e")
                }
              }
            } else if (dev.devMod == DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM ||
                       dev.devMod?.parentDevMod == DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM) {
              listOf(domain2IStar.toIStarAcmObject(ObjectModel.proxySafeCast(dev, Controller::class.java)))
            } else {
              throw SkipDomainObjectException("DevType ${dev.devType} DevMod ${dev.devMod}")
            }
          }
          DevType.CRED_READER -> {
            val reader = ObjectModel.proxySafeCast(dev, CredReader::class.java)
            // Layouts and credential templates are queried anew for every reader task.
            val readerInputs = readerInputs(controllerState, session)
            listOf(domain2IStar.toIStarReaderObject(reader, readerInputs.allDataLayouts, readerInputs.maxPinLength))
          }
          DevType.SENSOR -> {
            val sensor = ObjectModel.proxySafeCast(dev, Sensor::class.java)
            listOf(domain2IStar.toIStarInputObject(sensor))
          }
          DevType.ACTUATOR -> {
            val actuator = ObjectModel.proxySafeCast(dev, Actuator::class.java)
            listOf(domain2IStar.toIStarOutputObject(actuator))
          }
          DevType.DOOR -> {
            val door = ObjectModel.proxySafeCast(dev, Door::class.java)
            listOf(domain2IStar.toIStarDoorObject(door))
          }
          DevType.DEV_GROUP -> {
            val devGroup = ObjectModel.proxySafeCast(dev, DevGroup::class.java)
            listOf(domain2IStar.toIStarGroupObject(devGroup))
          }
          else -> {
            throw SkipDomainObjectException("DevType ${dev.devType}")
          }
        }
      }
      SyncObjType.PRIV -> {
        val priv = taskElement.obj as Priv
        // Only door privileges map to clearances. Other privilege types leave apiUpdate null.
        if (priv.privType == PrivType.DOOR) {
          val doorAccessPriv = ObjectModel.proxySafeCast(priv, DoorAccessPriv::class.java)
          listOf(domain2IStar.toIStarClearanceObject(doorAccessPriv))
        } else {
          null
        }
      }
      SyncObjType.CRED_HOLDER -> {
        mutableListOf<IStarConfigObject>().also {
          val credHolder = taskElement.obj as CredHolder
          // A personnel failure is not caught and fails the task, while a clearance failure is
          // only logged.
          it.add(domain2IStar.toIStarPersonnelObject(credHolder))

          try {
            it.add(domain2IStar.toIStarClearanceObject(credHolder))
          } catch (e: SkipDomainObjectException) {
            logger.info("${controllerState.logPrefix}doConnectSync: skipping ${CredHolderRef(credHolder)} for precision access: $e")
          } catch (e: UnconvertableDomainObjectException) {
            logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${CredHolderRef(credHolder)} for precision access: $e")
          }
        }
      }
      SyncObjType.CRED -> {
        val cred = taskElement.obj as Cred
        // A Cred with a CredHolder is sent as the holder's Personnel and Clearance,
        // otherwise as the Cred's own Personnel and Clearance.
        val credHolder = cred.credHolder
        mutableListOf<IStarConfigObject>().also {
          if (credHolder != null) {
            it.add(domain2IStar.toIStarPersonnelObject(credHolder))

            try {
              it.add(domain2IStar.toIStarClearanceObject(credHolder))
            } catch (e: SkipDomainObjectException) {
              logger.info("${controllerState.logPrefix}doConnectSync: skipping ${CredHolderRef(credHolder)} for precision access: $e")
            } catch (e: UnconvertableDomainObjectException) {
              logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${CredHolderRef(credHolder)} for precision access: $e")
            }
          } else {
            it.add(domain2IStar.toIStarPersonnelObject(cred))

            try {
              it.add(domain2IStar.toIStarClearanceObject(cred))
            } catch (e: SkipDomainObjectException) {
              logger.info("${controllerState.logPrefix}doConnectSync: skipping ${CredRef(cred)} for precision access: $e")
            } catch (e: UnconvertableDomainObjectException) {
              logger.warn("${controllerState.logPrefix}doConnectSync: unconvertable ${CredRef(cred)} for precision access: $e")
            }
          }
        }
      }
      else -> null
    }

    if (taskElement.apiUpdate == null) {
      logger.warn("${controllerState.logPrefix}domain2ApiUpdate: TODO: ${taskElement.syncObjType}")
    } else {
      logger.info("${controllerState.logPrefix}domain2ApiUpdate: ${taskElement.syncObjType}: ${taskElement.apiUpdate}")
    }
  }

  // Removal objects carry only an action and an id. Each id must repeat the id formula used when
  // the object was created, including the discriminators.
  override fun domain2ApiDelete(
    controllerState: ControllerState,
    taskElement: MqSyncTaskElement,
    session: Session
  ) {
    taskElement.apiDelete = when (taskElement.syncObjType) {
      // A card-format delete is folded into the controller's shared CardFormatBatch
      // rather than sent as its own command.
      SyncObjType.DATA_FORMAT -> {
        // The removal is folded into the same batch as upserts. Whichever of upsert or remove
        // happens last for an id decides its fate, because each call clears the other map.
        cardFormatBatch(controllerState, session).also {
          it.remove(
            IStarCardFormatObject().also {
              it.action = IStarConfigureAction.REMOVE
              it.id = taskElement.objUnid
            }
          )
        }
      }
      // Returns the same unid set as an update, so deleting a layout also forces the account's
      // formats to re-sync.
      SyncObjType.DATA_LAYOUT -> dataFormatUnids(controllerState, session)
      SyncObjType.HOL -> {
        listOf(
          IStarHolidayObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid
          }
        )
      }
      SyncObjType.SCHED -> {
        listOf(
          IStarTimeSpecObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid
          }
        )
      }
      // The domain type of the deleted device is not known here, so a removal is sent for each of
      // the reader, input, output, door and ACM types under the same id.
      SyncObjType.DEV -> {
        listOf(
          IStarReaderObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid
          },
          IStarInputObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid
          },
          IStarOutputObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid
          },
          IStarDoorObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid
          },
          IStarAcmObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid
          }
        )
      }
      SyncObjType.PRIV -> {
        listOf(
          IStarClearanceObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid
          }
        )
      }
      // The personnel id is the bare holder unid. The holder's own clearance uses the holder
      // discriminator.
      SyncObjType.CRED_HOLDER -> {
        listOf(
          IStarPersonnelObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid
          },
          IStarClearanceObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid + domain2IStar.idDiscriminatorCredHolderToIStarClearanceObject
          }
        )
      }
      // Removes the standalone cred's personnel and own clearance, using the cred discriminators
      // added at creation.
      SyncObjType.CRED -> {
        listOf(
          IStarPersonnelObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid + domain2IStar.idDiscriminatorCredToIStarPersonnelObject
          },
          IStarClearanceObject().also {
            it.action = IStarConfigureAction.REMOVE
            it.id = taskElement.objUnid + domain2IStar.idDiscriminatorCredToIStarClearanceObject
          }
        )
      }
      else -> null
    }
  }

  override fun executeSyncTaskElement(controllerState: ControllerState, taskElement: MqSyncTaskElement) {
    // A missing payload means nothing to rewind. The cast relies on domain2ApiUpdate and
    // domain2ApiDelete storing a Set<Int> for this type.
    if (taskElement.syncObjType == SyncObjType.DATA_LAYOUT) {
      // A DataLayout change is not pushed directly: the affected data formats are
      // marked for a forced re-sync instead (see rewindObjVersionToForceSync).
      val dataFormatUnids = taskElement.apiUpdate
              ?: taskElement.apiDelete
              ?: return
      rewindObjVersionToForceSync(
        controllerState,
        SyncObjType.DATA_FORMAT,
        dataFormatUnids as Set<Int>
      )
      return
    }

    // The payload is shared by every DATA_FORMAT task of the batch. send() transmits only on its
    // first call. Later calls send nothing and rethrow the first failure, if any.
    if (taskElement.syncObjType == SyncObjType.DATA_FORMAT) {
      // apiUpdate (or apiDelete) carries the controller's shared CardFormatBatch.
      val batch = taskElement.apiUpdate ?: taskElement.apiDelete ?: return
      executeCardFormatBatch(controllerState, batch as CardFormatBatch)
      return
    }

    // Updates are sent before deletes, each as a separate command, and empty lists are not sent.
    client!!.also { client ->
      taskElement.apiUpdate?.also { list ->
        @Suppress("UNCHECKED_CAST")
        list as List<IStarConfigObject>
        if (list.isNotEmpty()) {
          client.sendConfigCommand(list)
        }
      }

      taskElement.apiDelete?.also { list ->
        @Suppress("UNCHECKED_CAST")
        list as List<IStarConfigObject>
        if (list.isNotEmpty()) {
          client.sendConfigCommand(list)
        }
      }
    }
  }

  // Ignored when there is no client or the device is a disabled door. A reset secures the door
  // before the static state is considered. Without a reset, a mode with no static state is
  // ignored.
  override fun doorModeChange(
    sessionHolder: SessionHolder,
    dev: Dev,
    params: DoorModeDevActionParams
  ) {
    val client = this.client
    if (client == null) {
      logger.warn("doorModeChange: client not connected, ignoring door mode change for ${dev.name}")
      return
    }

    if (dev.devType == DevType.DOOR && !dev.enabled) {
      logger.info("doorModeChange: ${DevRef(dev)} not enabled, ignoring door mode change")
      return
    }

    val staticState = params.doorMode?.staticState

    if (params.isResetToDefault) {
      logger.info("doorModeChange: resetting ${dev.name} to default (secure)")
      sendDoorAction(client, dev, IStarMethodCode.SECURE_DOOR)
      return
    }

    if (staticState == null) {
      logger.warn("doorModeChange: no static state specified for ${dev.name}, ignoring")
      return
    }

    // ACCESS_CONTROLLED is sent as SECURE_DOOR, while LOCKED and UNLOCKED map directly.
    val methodCode = when (staticState) {
      DoorModeStaticState.LOCKED -> IStarMethodCode.LOCK_DOOR
      DoorModeStaticState.UNLOCKED -> IStarMethodCode.UNLOCK_DOOR
      DoorModeStaticState.ACCESS_CONTROLLED -> IStarMethodCode.SECURE_DOOR
    }
    logger.info("doorModeChange: ${dev.name} staticState=$staticState -> method=$methodCode")
    sendDoorAction(client, dev, methodCode)
  }

  /**
   * Send a door Method Code as an Execute iSTAR configuration command.
   *
   * @param dev The door the command is for.
   * @param methodCode The Method Code to execute.
   */
  private fun sendDoorAction(
    client: IStarMqttClient,
    dev: Dev,
    methodCode: IStarMethodCode
  ) {
    // The method is run as an EXECUTE on the door, addressed by its unid, with priority 80;
    // scheduled events use 75.
    client.sendConfigCommand(
      listOf(
        IStarDoorObject().also {
          it.id = dev.unid
          it.action = IStarConfigureAction.EXECUTE
          it.method = methodCode
          it.methodAction = IStarConfigureAction.ADD
          // Keeps only the low 32 bits of the current time in milliseconds, so the id can be
          // negative.
          it.methodId = System.currentTimeMillis().toInt()
          it.methodPriority = 80
        }
      )
    )
  }

  // Sends MOM_UNLOCK_DOOR to the door. The params are not used, and nothing happens when there is
  // no client.
  override fun doorMomentaryUnlock_singleDev(
    sessionHolder: SessionHolder,
    door: Door,
    params: DoorMomentaryUnlockDevActionParams?
  ) {
    val client = this.client
    if (client == null) {
      logger.warn("doorMomentaryUnlock_singleDev: client not connected, ignoring momentary unlock for ${door.name}")
      return
    }
    logger.info("doorMomentaryUnlock_singleDev: ${door.name}")
    sendDoorAction(client, door, IStarMethodCode.MOM_UNLOCK_DOOR)
  }

  // Topics not addressed to this client or to "heartbeat", and senders whose address matches no
  // controller, are logged and dropped. Accepted messages are resubmitted under the controller's
  // unid and log prefix.
  inner class IStarMessageRoutingTask(val topic: String, val m: IStarMessage): Runnable {
    override fun run() {
      val parsedTopic = ParsedTopic(topic)
      if (parsedTopic.to != clientId && parsedTopic.to != "heartbeat") {
        logger.warn("Offending topic: $topic")
        logger.warn("Offending message: $m")
        logger.warn("unexpected clientId in topic: $parsedTopic")
        return
      }

      val address = parsedTopic.from
      val controllerState = findControllerStateByAddress(address)
      if (controllerState == null) {
        logger.warn("Offending topic: $topic")
        logger.warn("Offending message: $m")
        logger.warn("No controller unid/state found for address: $address")
        return
      }

      executor.submit(
        controllerState.controllerUnid,
        controllerState.logPrefix,
        IStarMessageTask(controllerState.controllerUnid, m)
      )
    }
  }
  inner class IStarMessageTask(val controllerUnid: Int, val m: IStarMessage): Runnable {
    override fun run() {
      // The controller is looked up again, because its state may be gone by the time the task
      // runs.
      val controllerState = findControllerStateByUnid(controllerUnid)
      if (controllerState == null) {
        logger.warn("No controller state found for unid: $controllerUnid")
        return
      }

      logger.info("${controllerState.logPrefix}IStarMessageTask: received message: $m")

      // Out-of-order messages are logged but still processed.
      m.timestamp?.let { ts ->
        val lastSeen = lastSeenTimestampByControllerUnid[controllerUnid]
        // For example, with last seen 100, a timestamp of 90 warns and keeps 100, while 120
        // replaces it. Messages without a timestamp leave the record alone.
        if (lastSeen != null && ts < lastSeen) {
          logger.warn(
            "${controllerState.logPrefix}IStarMessageTask: message timestamp=$ts is older than last seen=$lastSeen; processing anyway"
          )
        }
        if (lastSeen == null || ts > lastSeen) {
          lastSeenTimestampByControllerUnid[controllerUnid] = ts
        }
      }

      // The first message after going offline marks the controller online and encrypted. Later
      // messages skip this until online is cleared.
      if (!controllerState.online) {
        logger.info("${controllerState.logPrefix}IStarMessageTask: received message ${m.type}, reporting online")

        dbFacade.changeDevAspectState(
          controllerState.logPrefix,
          controllerUnid,
          CommStateDelta(CommState.ONLINE),
          CommEncryptionStateDelta(CommEncryptionState.ENCRYPTED)
        )

        controllerState.online = true
      }

      when (m.type) {
        IStarMessageType.COMMAND -> {
          onCommand(controllerState, m)
        }
        IStarMessageType.EVENT -> {
          onEvent(controllerState, m)
        }
        else -> {
          logger.warn("${controllerState.logPrefix}onIStarMessage: unhandled message type: ${m.type}")
        }
      }
    }
  }

  private fun onCommand(controllerState: ControllerState, m: IStarMessage) {
    logger.info("${controllerState.logPrefix}onCommand: $m")

    // The payload must be non-null. Only command payloads are dispatched, by their command type.
    val payload = m.payload!!
    if (payload is IStarCommandPayload) {
      when (payload.type) {
        IStarCommandPayloadType.CONFIGURE -> {
          onConfigCommand(controllerState, m, payload)
        }
        IStarCommandPayloadType.INFORMATION -> {
          onInfoCommand(controllerState, m, payload)
        }
        IStarCommandPayloadType.HEARTBEAT -> {
          onHeartbeatCommand(controllerState, m, payload)
        }
        else -> {
          logger.warn("${controllerState.logPrefix}onCommand: unhandled payload type: ${payload.type}")
        }
      }
    } else {
      logger.warn("${controllerState.logPrefix}onCommand: unhandled payload type: ${payload.javaClass}")
    }
  }

  private fun onEvent(controllerState: ControllerState, m: IStarMessage) {
    logger.info("${controllerState.logPrefix}onEvent: $m")

    val payload = m.payload!!
    // Events may arrive with a command payload or an event payload. Event payloads are cast to the
    // subtype implied by their type tag.
    if (payload is IStarCommandPayload) {
      when (payload.type) {
        IStarCommandPayloadType.CONFIGURE -> {
          onConfigEvent(controllerState, m, payload)
        }
        IStarCommandPayloadType.INFORMATION -> {
          onInfoEvent(controllerState, m, payload)
        }
        IStarCommandPayloadType.HEARTBEAT -> {
          onHeartbeatEvent(controllerState, m, payload)
        }
        else -> {
          logger.warn("${controllerState.logPrefix}onEvent: unhandled payload type: ${payload.type}")
        }
      }
    } else if (payload is IStarEventPayload) {
      when (payload.type) {
        IStarEventType.HEARTBEAT -> {
          onHeartbeatEvent(controllerState, m, payload as IStarHeartbeatEventPayload)
        }
        IStarEventType.INFORMATION -> {
          onInfoEvent(controllerState, m, payload)
        }
        IStarEventType.OBJECT_STATUS -> {
          onObjectStatusEvent(controllerState, m, payload as IStarObjectStatusEventPayload)
        }
        IStarEventType.RAW -> {
          onRawEvent(controllerState, m, payload)
        }
        IStarEventType.ACTIVITY_REPORT -> {
          onActivityReportEvent(controllerState, m, payload as IStarActivityReportEventPayload)
        }
        else -> {
          logger.warn("${controllerState.logPrefix}onEvent: unhandled payload type: ${payload.type}")
        }
      }
    } else {
      logger.warn("${controllerState.logPrefix}onEvent: unhandled payload type: ${payload.javaClass}")
    }
  }

  private fun onConfigCommand(controllerState: ControllerState, m: IStarMessage, payload: IStarPayload) {
    logger.info("${controllerState.logPrefix}onConfigCommand: $m")

    if (payload is IStarCommandPayload) {
      // Only counts the received objects by type for the log. Nothing is stored or compared.
      val objectList = payload.objectList ?: emptyList()
      val objectByType = objectList.filterIsInstance<IStarConfigObject>().groupingBy { it.type }.eachCount()
      logger.info("${controllerState.logPrefix}onConfigCommand: received ${objectList.size} objects, by type: $objectByType")
    } else {
      logger.warn("${controllerState.logPrefix}onConfigCommand: unhandled payload type: ${payload.javaClass}")
    }
  }

  private fun onInfoCommand(controllerState: ControllerState, m: IStarMessage, payload: IStarPayload) {
    // Logs the command only, with no state change.
    logger.info("${controllerState.logPrefix}onInfoCommand: $m")
  }

  private fun onHeartbeatCommand(controllerState: ControllerState, m: IStarMessage, payload: IStarPayload) {
    logger.info("${controllerState.logPrefix}onHeartbeatCommand: $m")
  }

  private fun onConfigEvent(controllerState: ControllerState, m: IStarMessage, payload: IStarPayload) {
    logger.info("${controllerState.logPrefix}onConfigEvent: $m")
  }

  private fun onInfoEvent(controllerState: ControllerState, m: IStarMessage, payload: IStarPayload) {
    // Logs the event only, with no state change.
    logger.info("${controllerState.logPrefix}onInfoEvent: $m")
  }

  private fun onHeartbeatEvent(controllerState: ControllerState, m: IStarMessage, payload: IStarCommandPayload) {
    logger.info("${controllerState.logPrefix}onHeartbeatEvent: $m")
  }

  private fun onHeartbeatEvent(controllerState: ControllerState, m: IStarMessage, payload: IStarHeartbeatEventPayload) {
    logger.info("${controllerState.logPrefix}onHeartbeatEvent: $m")
  }

  private fun onObjectStatusEvent(controllerState: ControllerState, m: IStarMessage, payload: IStarObjectStatusEventPayload) {
    logger.info("${controllerState.logPrefix}onObjectStatusEvent: $m")
  }

  private fun onRawEvent(controllerState: ControllerState, m: IStarMessage, payload: IStarEventPayload) {
    logger.info("${controllerState.logPrefix}onRawEvent: $m")
  }

  /**
   * The unids of every [DataFormat] in the controller's account, used as the
   * payload of a data-layout change so that the driver can force a full
   * re-sync of the card formats later -- see
   * [rewindObjVersionToForceSync].
   */
  private fun dataFormatUnids(controllerState: ControllerState, session: Session): Set<Int> =
    (DbFacade.addAccountCriteria(
      controllerState.accountUnid,
      session.createCriteria(DataFormat::class.java)
    ).list() as List<DataFormat>)
      .map { it.unid }
      .toSet()

  /**
   * Every account [DataLayout] plus the maximum PIN length across every account [CredTemplate],
   * passed to each reader object conversion.
   */
  private class ReaderInputs(val allDataLayouts: List<DataLayout>, val maxPinLength: Int)

  // Loads every layout and every credential template of the account. Both are needed so each
  // reader can pick its formats and PIN length.
  private fun readerInputs(controllerState: ControllerState, session: Session): ReaderInputs {
    val allDataLayouts = DbFacade.addAccountCriteria(
      controllerState.accountUnid,
      session.createCriteria(DataLayout::class.java)
    ).list() as List<DataLayout>
    val credTemplates = DbFacade.addAccountCriteria(
      controllerState.accountUnid,
      session.createCriteria(CredTemplate::class.java)
    ).list() as List<CredTemplate>
    return ReaderInputs(
      allDataLayouts,
      DoorAccessTransaction.determineMinMaxPinLength(credTemplates).maxPinLength
    )
  }

  /**
   * Convert one domain [CredReader] to an [IStarReaderObject], or null (logged) when it
   * should be skipped or cannot be converted.
   * Shared by doConnectSync and [toIStarReaderObjects].
   */
  private fun toIStarReaderObject(
    controllerState: ControllerState,
    credReader: CredReader,
    readerInputs: ReaderInputs,
    where: String
  ): IStarReaderObject? =
    try {
      // Any other exception from the conversion propagates to the caller.
      domain2IStar.toIStarReaderObject(credReader, readerInputs.allDataLayouts, readerInputs.maxPinLength)
    } catch (e: SkipDomainObjectException) {
      logger.info("${controllerState.logPrefix}$where: skipping ${CredReaderRef(credReader)}: $e")
      null
    } catch (e: UnconvertableDomainObjectException) {
      logger.warn("${controllerState.logPrefix}$where: unconvertable ${CredReaderRef(credReader)}: $e")
      null
    }

  /**
   * The converted reader objects of every reader on the controller's iSTAR ACMs, in
   * device tree order; empty when the controller is not found.
   */
  private fun toIStarReaderObjects(controllerState: ControllerState, session: Session): List<IStarReaderObject> {
    // Uses the same ACM filter as doConnectSync, so the batch carries the readers a connect sync
    // would send. A missing controller gives an empty list.
    val controller = session.get(Controller::class.java, controllerState.controllerUnid) ?: return emptyList()
    val readerInputs = readerInputs(controllerState, session)
    return controller.physicalChildren
      .filter { acm ->
        acm.devType == DevType.IO_CONTROLLER && acm.devSubType == DevSubType.IO_CONTROLLER_SUB &&
          (acm.devMod == DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM ||
           acm.devMod?.parentDevMod == DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_ACM)
      }
      .flatMap { it.physicalChildren }
      .filter { it.devType == DevType.CRED_READER }
      .mapNotNull {
        toIStarReaderObject(
          controllerState,
          ObjectModel.proxySafeCast(it, CredReader::class.java),
          readerInputs,
          "toIStarReaderObjects"
        )
      }
  }

  /**
   * The controller's shared [CardFormatBatch]; a new one (with the controller's reader
   * objects) is created when there is none for the given session.
   */
  private fun cardFormatBatch(controllerState: ControllerState, session: Session): CardFormatBatch {
    // A batch is reused only while it is unsent and tied to this session. Otherwise a new batch,
    // with freshly converted readers, replaces the map entry.
    val current = cardFormatBatchByControllerUnid[controllerState.controllerUnid]
    if (current != null && current.belongsTo(session)) {
      return current
    }
    return CardFormatBatch(session, toIStarReaderObjects(controllerState, session)).also {
      cardFormatBatchByControllerUnid[controllerState.controllerUnid] = it
    }
  }

  /**
   * Flush a card-format batch and evict it from [cardFormatBatchByControllerUnid] so that
   * the next round accumulates a fresh one.
   */
  private fun executeCardFormatBatch(controllerState: ControllerState, batch: CardFormatBatch) {
    // remove(key, batch) deletes the entry only if it still holds this batch, so a newer batch
    // registered in the meantime survives. The entry is removed even when sending fails.
    val client = this.client!!
    try {
      batch.send(logger, controllerState.logPrefix) { list -> client.sendConfigCommand(list) }
    } finally {
      cardFormatBatchByControllerUnid.remove(controllerState.controllerUnid, batch)
    }
  }

  // All objects of one report share one session. Non-activity objects and unlisted types are
  // ignored. A single commit follows if a handler began a transaction. An exception from a handler
  // leaves the loop, skips the commit and still closes the session.
  private fun onActivityReportEvent(controllerState: ControllerState, m: IStarMessage, payload: IStarActivityReportEventPayload) {
    logger.info("${controllerState.logPrefix}onActivityReportEvent: $m")

    dbFacade.openSessionNoCache().let { session ->
      try {
        payload.objectList?.forEach {
          if (it is IStarActivityReportObject) {
            when (it.type) {
              IStarActivityReportType.DOOR_ACCESS -> {
                onIStarDoorAccessEventObject(controllerState, m, it as IStarDoorAccessEventObject, session)
              }
              IStarActivityReportType.DOOR_REPORT -> {
                onIStarDoorReportEventObject(controllerState, m, it as IStarDoorReportEventObject, session)
              }
              IStarActivityReportType.INPUT_REPORT -> {
                onIStarInputReportEventObject(controllerState, m, it as IStarInputReportEventObject, session)
              }
              else -> {
              }
            }
          }
        }
        if (DbFacade.transactionActive(session)) {
          DbFacade.flushAndCommit(session)
        }
      } finally {
        dbFacade.closeSession(session)
      }
    }
  }

  private fun onIStarDoorAccessEventObject(
    controllerState: ControllerState,
    m: IStarMessage,
    event: IStarDoorAccessEventObject,
    session: Session
  ) {
    logger.info("${controllerState.logPrefix}onIStarDoorAccessEventObject: $m")

    // Every handler begins the transaction if needed, so the commit in onActivityReportEvent
    // covers all of them.
    DbFacade.beginTransactionIfNotActive(session)

    val controller = session.get(Controller::class.java, controllerState.controllerUnid)
    if (controller == null) {
      logger.warn("${controllerState.logPrefix}onIStarDoorAccessEventObject: Controller not found with unid ${controllerState.controllerUnid}")
      return
    }

    val builder =
      try {
        // Conversion errors are logged and the event is dropped. Other objects in the same report
        // still proceed.
        domain2IStar.toEvtBuilder(event, controller, session)
      } catch (e: UnconvertableDomainObjectException) {
        logger.warn("${controllerState.logPrefix}onIStarDoorAccessEventObject: unconvertable: $e")
        return
      } catch (e: SkipDomainObjectException) {
        logger.info("${controllerState.logPrefix}onIStarDoorAccessEventObject: skipping: $e")
        return
      }

    dbFacade.saveEvt(controllerState.logPrefix, builder)
  }

  private fun onIStarDoorReportEventObject(
    controllerState: ControllerState,
    m: IStarMessage,
    event: IStarDoorReportEventObject,
    session: Session
  ) {
    logger.info("${controllerState.logPrefix}onIStarDoorReportEventObject: $m")

    DbFacade.beginTransactionIfNotActive(session)

    val controller = session.get(Controller::class.java, controllerState.controllerUnid)
    if (controller == null) {
      logger.warn("${controllerState.logPrefix}onIStarDoorReportEventObject: Controller not found with unid ${controllerState.controllerUnid}")
      return
    }

    // Throws Unconvertable for unknown doors or for doors on another controller. This is not
    // caught here.
    val door = domain2IStar.lookupDoor(session, controller, event.id)

    // Map door state to door open aspect
    val activityStateDoorOpen: ActivityState? = when (event.state) {
      IStarDoorState.OPEN -> ActivityState.ACTIVE
      IStarDoorState.CLOSE -> ActivityState.INACTIVE
      else -> null
    }

    // Map door alarm flags to forced and held aspects
    var activityStateDoorForced: ActivityState?
    var activityStateDoorHeld: ActivityState?

    when (event.alarm) {
      // FORCED also clears held. HELD leaves forced as null, and NORMAL clears both.
      IStarDoorAlarm.FORCED -> {
        activityStateDoorForced = ActivityState.ACTIVE
        activityStateDoorHeld = ActivityState.INACTIVE
      }
      IStarDoorAlarm.HELD -> {
        activityStateDoorHeld = ActivityState.ACTIVE
        activityStateDoorForced = null // Don't change forced state
      }
      IStarDoorAlarm.NORMAL -> {
        activityStateDoorForced = ActivityState.INACTIVE
        activityStateDoorHeld = ActivityState.INACTIVE
      }
      else -> {
        activityStateDoorForced = null
        activityStateDoorHeld = null
      }
    }

    // Map door mode to aspect value
    val doorModeStaticState: DoorModeStaticState? =
      when (event.mode) {
        // iSTAR's LOCKED means access-controlled, and NO_ACCESS means locked.
        IStarDoorMode.LOCKED -> DoorModeStaticState.ACCESS_CONTROLLED
        IStarDoorMode.NO_ACCESS -> DoorModeStaticState.LOCKED
        IStarDoorMode.UNLOCKED -> DoorModeStaticState.UNLOCKED
        else -> null
      }
    val doorMode = DoorMode().also {
      it.staticState = doorModeStaticState
      // allowCard is set on every reported mode.
      it.allowCard = true
    }

    // Map momentary unlock status to aspect value
    val activityStateDoorUnlocked: ActivityState? = when (event.momUnlocked) {
      true -> ActivityState.ACTIVE
      false -> ActivityState.INACTIVE
      else -> null
    }

    event.causeList?.also {
      if (it.isNotEmpty()) {
        logger.info("${controllerState.logPrefix}onIStarDoorReportEventObject: ${DoorRef(door)} causeList=$it")
      }
    }

    dbFacade.changeDevAspectState(
      controllerState.logPrefix,
      session,
      door,

      // Delta
      ActivityStateDelta(DevAspect.DOOR_OPEN, activityStateDoorOpen),
      ActivityStateDelta(DevAspect.DOOR_FORCED, activityStateDoorForced),
      ActivityStateDelta(DevAspect.DOOR_HELD, activityStateDoorHeld),
      ActivityStateDelta(DevAspect.DOOR_UNLOCKED, activityStateDoorUnlocked),
      DoorModeDelta(doorMode)
    )
  }

  private fun onIStarInputReportEventObject(
    controllerState: ControllerState,
    m: IStarMessage,
    event: IStarInputReportEventObject,
    session: Session
  ) {
    logger.info("${controllerState.logPrefix}onIStarInputReportEventObject: $m")

    DbFacade.beginTransactionIfNotActive(session)

    val controller = session.get(Controller::class.java, controllerState.controllerUnid)
    if (controller == null) {
      logger.warn("${controllerState.logPrefix}onIStarInputReportEventObject: Controller not found with unid ${controllerState.controllerUnid}")
      return
    }

    // Throws for sensors that are unknown or belong to another controller.
    val sensor = domain2IStar.lookupSensor(session, controller, event.id)

    // Map input state to various aspect values
    val activityState: ActivityState?
    val supervisionState: SupervisionState?

    when (event.state) {
      // Loop fault states carry no activity, only a supervision state. GROUND and FAULT both
      // become FAULT.
      IStarInputState.SECURE -> {
        activityState = ActivityState.INACTIVE
        supervisionState = SupervisionState.NORMAL
      }
      IStarInputState.ACTIVE -> {
        activityState = ActivityState.ACTIVE
        supervisionState = SupervisionState.NORMAL
      }
      IStarInputState.OPEN_LOOP -> {
        activityState = null
        supervisionState = SupervisionState.FAULT_CUT
      }
      IStarInputState.SHORT_LOOP -> {
        activityState = null
        supervisionState = SupervisionState.FAULT_SHORT
      }
      IStarInputState.FAULT -> {
        activityState = null
        supervisionState = SupervisionState.FAULT
      }
      IStarInputState.GROUND -> {
        activityState = null
        supervisionState = SupervisionState.FAULT
      }
      else -> {
        activityState = null
        supervisionState = null
      }
    }

    dbFacade.changeDevAspectState(
      controllerState.logPrefix,
      session,
      sensor,

      // Delta
      ActivityStateDelta(activityState),
      SupervisionStateDelta(supervisionState)
    )

    // Mirror the sensor's activity into the tamper, battery or power state of its
    // logical parent, depending on the sensor's use.
    val logicalParent = sensor.logicalParent
    // Only a known activity is mirrored, so fault reports never change the parent's tamper,
    // battery or power state. Each mirrored state also creates an event builder from its code.
    if (logicalParent != null && activityState != null) {
      when (sensor.devUse) {
        DevUse.SENSOR_TAMPER -> {
          val tamperState = DbFacade.toTamperState(activityState)
          if (tamperState != null) {
            dbFacade.changeDevAspectState(
              controllerState.logPrefix,
              session,
              logicalParent,

              // Delta
              TamperStateDelta(tamperState, EvtBuilder(DbFacade.tamperStateToEvtCode(tamperState)))
            )
          }
        }
        DevUse.SENSOR_BATTERY -> {
          val batteryState = DbFacade.toBatteryState(activityState)
          if (batteryState != null) {
            dbFacade.changeDevAspectState(
              controllerState.logPrefix,
              session,
              logicalParent,

              // Delta
              BatteryStateDelta(batteryState, EvtBuilder(DbFacade.batteryStateToEvtCode(batteryState)))
            )
          }
        }
        DevUse.SENSOR_POWER -> {
          val powerState = DbFacade.toPowerState(activityState)
          if (powerState != null) {
            dbFacade.changeDevAspectState(
              controllerState.logPrefix,
              session,
              logicalParent,

              // Delta
              PowerStateDelta(powerState, EvtBuilder(DbFacade.powerStateToEvtCode(powerState)))
            )
          }
        }
        else -> {
          // Nothing to mirror for other sensor uses
        }
      }
    }
  }
}
