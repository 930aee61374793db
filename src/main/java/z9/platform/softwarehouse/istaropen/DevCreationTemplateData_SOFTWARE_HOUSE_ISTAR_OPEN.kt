/*
 * Builds the set of device objects for one controller template: a top controller, an internal I/O
 * sub-controller, one door, and the reader, strike and sensors wired to them. The nested Factory
 * creates the params and the template object, and generateData sends the only supported template
 * type to the builder. The builder creates each device in turn, links it to its physical and
 * logical parents on both sides, makes its name unique against the session and appends it to the
 * result list. The controller must be finished first, because every child's name is built from the
 * controller's name.
 */
package z9.platform.softwarehouse.istaropen

import org.apache.logging.log4j.LogManager
import org.hibernate.Session
import org.joda.time.DateTimeZone
import z9.db.DbFacade
import z9.db.UniqueNameHelper
import z9.db.commondata.CommonDoorModes
import z9.db.importexport.demodata.DevCreationTemplateData
import z9.db.importexport.demodata.DevCreationTemplateDataFactory
import z9.db.importexport.demodata.DevCreationTemplateDataResult
import z9.db.importexport.demodata.DevNamer
import z9.db.importexport.demodata.DoorNamer
import z9.drivers.spcore.SpCoreDriverHelper
import z9.obfuscation.NoObfuscate
import z9.obfuscation.NoObfuscateReason
import z9.om.Account
import z9.om.Node
import z9.om.PropInheritanceType
import z9.om.api.DevCreationTemplateParams
import z9.om.api.DevCreationTemplateType
import z9.om.cred.datalayout.DataLayout
import z9.om.dev.Dev
import z9.om.dev.DevMod
import z9.om.dev.DevPlatform
import z9.om.dev.DevSubType
import z9.om.dev.DevType
import z9.om.dev.DevUse
import z9.om.dev.types.Actuator
import z9.om.dev.types.Controller
import z9.om.dev.types.CredReader
import z9.om.dev.types.CredReaderCommType
import z9.om.dev.types.Door
import z9.om.dev.types.Sensor
import z9.presentation.StringFormatter

private val logger = LogManager.getLogger(DevCreationTemplateData_SOFTWARE_HOUSE_ISTAR_OPEN::class.java)

@NoObfuscate(reason = NoObfuscateReason.EXTERNAL)
class DevCreationTemplateData_SOFTWARE_HOUSE_ISTAR_OPEN(
  nodeId:Long?,
  language:String?,
  devCreationTemplateParams:DevCreationTemplateParams,
  private val dataLayouts:List<DataLayout>
) : DevCreationTemplateData(nodeId, language, devCreationTemplateParams) {

  // Builds params from just the template type and passes the node, language, params and data
  // layouts straight to this class's constructor.
  class Factory:DevCreationTemplateDataFactory {

    override fun createDevCreationTemplateParams(type:DevCreationTemplateType):DevCreationTemplateParams {
      return DevCreationTemplateParams(type)
    }

    override fun createTemplateData(nodeId:Long,
                                    language:String,
                                    devCreationTemplateParams:DevCreationTemplateParams,
                                    dataLayouts:List<DataLayout>):DevCreationTemplateData {
      return DevCreationTemplateData_SOFTWARE_HOUSE_ISTAR_OPEN(nodeId, language, devCreationTemplateParams, dataLayouts)
    }

  }

  // Only IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN is handled; any other type throws
  // IllegalArgumentException with the type in the message.
  override fun generateData(session:Session, node:Node, parentDev:Dev, account:Account?):DevCreationTemplateDataResult {
    when(devCreationTemplateParams.type) {
      DevCreationTemplateType.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN -> return generateData_Controller(session, node, parentDev, account)
      else -> throw IllegalArgumentException("Unknown/unsupported DevCreationTemplateType: ${devCreationTemplateParams.type}")
    }
  }

  // Returns ten devices in creation order: controller, sub-controller, door, reader, strike, REX,
  // door contact, tamper, battery, power. Physically all but the controller hang under the
  // sub-controller; logically the reader, strike, REX and contact belong to the door, and tamper,
  // battery and power belong to the controller.
  private fun generateData_Controller(session:Session, node:Node, parentDev:Dev, account:Account?):DevCreationTemplateDataResult {
    val stringFormatter = StringFormatter.INSTANCE(language)
    val result = ArrayList<Dev>()
    val namer = DevNamer(session)

    // controller
    val c1 = Controller()
    c1.devConfig.setDevCreationTemplateType(devCreationTemplateParams.type)
    // The params are applied before the defaults below, so the null checks only fill in the name,
    // time zone and daylight flag when the params left them unset.
    devCreationTemplateParams.applyTo(c1, session)
    c1.enabled = true
    if(c1.name == null) {
      namer.setSimpleName(c1)
    }
    c1.devMod = DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN
    c1.controllerConfig.setDevCreationTemplateType(devCreationTemplateParams.type)
    c1.controllerConfig.setDevInitiatesConnection(true)
    c1.physicalParent = parentDev
    c1.node = node
    c1.account = account
    if(c1.timeZone == null) {
      // Looks up the zone through DbFacade, passing the JVM default zone id, then maps the result
      // to the controller's preferred id.
      c1.timeZone = SpCoreDriverHelper.mapTimeZoneIdToControllerPreferred(DbFacade.getTimeZone(c1, DateTimeZone.getDefault().id))
    }
    if(c1.ignoreDaylightSavings == null) {
      c1.ignoreDaylightSavings = false
    }
    c1.controllerConfig.setLanguage(language)
    // This runs before namePrefix is read, so child names use the controller's final name,
    // including any change made here.
    UniqueNameHelper.ensureNameUnique_Dev(c1, session)
    result.add(c1)

    // controller sub device
    val namePrefix = c1.name+" "
    val subcontroller = Controller()
    subcontroller.enabled = true
    subcontroller.name = "${namePrefix}I/O"
    subcontroller.autoSetName = true
    subcontroller.devMod = DevMod.IO_CONTROLLER_SOFTWARE_HOUSE_ISTAR_OPEN_INTERNAL
    subcontroller.devPlatform = DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN
    subcontroller.devSubType = DevSubType.IO_CONTROLLER_SUB
    // The sub-controller takes its location from its physical parent, the controller.
    subcontroller.setInheritanceType_Loc(PropInheritanceType.PHYSICAL_PARENT)
    subcontroller.address = "0"
    subcontroller.physicalParent = c1
    // Each parent link is set on both the child and the parent's children collection, and every
    // device below does the same.
    c1.physicalChildren.add(subcontroller)
    subcontroller.node = node
    subcontroller.account = account
    UniqueNameHelper.ensureNameUnique_Dev(subcontroller, session)
    result.add(subcontroller)

    // door
    val door1 = Door()
    var doorIndexInTemplateParams = 0
    // This template creates one door, so only index 0 of the params' door settings is read.
    door1.enabled = devCreationTemplateParams.isDoorEnabledAt(doorIndexInTemplateParams)
    door1.devMod = DevMod.DOOR_ISTAR_OPEN
    door1.devPlatform = DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN
    door1.address = ""
    // If door names are given, the first one is used. Otherwise a name is built from the prefix
    // and the door type label in the template's language.
    if(!devCreationTemplateParams.doorNames.isNullOrEmpty()) {
      door1.name = devCreationTemplateParams.doorNames[doorIndexInTemplateParams]
    }
    else {
      val doorName = DoorNamer.buildDoorName(namePrefix, stringFormatter.devTypeToStr(DevType.DOOR))
      door1.name = doorName
    }
    // New doors default to card-only mode and accept every data layout.
    door1.doorConfig.setDefaultDoorMode(CommonDoorModes.CARD_ONLY())
    door1.doorConfig.setAllDataLayouts(true)
    // The door hangs under the sub-controller, not the top controller, like all the hardware
    // points below it.
    door1.physicalParent = subcontroller
    subcontroller.physicalChildren.add(door1)
    door1.node = node
    door1.account = account
    UniqueNameHelper.ensureNameUnique_Dev(door1, session)
    result.add(door1)

    // card reader
    val reader = CredReader()
    reader.enabled = true
    reader.name = "${namePrefix}Card Reader"
    reader.autoSetName = true
    reader.devPlatform = DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN
    reader.address = "0"
    reader.port = 0
    reader.physicalParent = subcontroller
    subcontroller.physicalChildren.add(reader)
    // The reader sits physically on the sub-controller, but its logical parent is the door, which
    // ties it to that door's use.
    reader.logicalParent = door1
    door1.logicalChildren.add(reader)
    reader.devUse = DevUse.CRED_READER_DOOR
    // Sets the reader to OSDP in half-duplex mode and lets it accept every data layout.
    reader.credReaderConfig.setCommType(CredReaderCommType.OSDP_HALF_DUPLEX)
    reader.credReaderConfig.setAllDataLayouts(true)
    reader.node = node
    reader.account = account
    UniqueNameHelper.ensureNameUnique_Dev(reader, session)
    result.add(reader)

    // door strike
    val strike = Actuator()
    strike.enabled = true
    strike.devMod = DevMod.ACTUATOR_DIGITAL
    strike.name = "${namePrefix}Door Strike"
    strike.autoSetName = true
    strike.devPlatform = DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN
    // Reader, strike and REX all use address "0". The sensors take addresses 0 to 4 in order: REX
    // 0, contact 1, tamper 2, battery 3, power 4.
    strike.address = "0"
    strike.physicalParent = subcontroller
    subcontroller.physicalChildren.add(strike)
    strike.logicalParent = door1
    door1.logicalChildren.add(strike)
    // Marks this output as the door's strike, as the DevUse values below mark each sensor's role.
    strike.devUse = DevUse.ACTUATOR_DOOR_STRIKE
    UniqueNameHelper.ensureNameUnique_Dev(strike, session)
    result.add(strike)

    // rex
    val rex = Sensor()
    rex.enabled = true
    rex.devMod = DevMod.SENSOR_ANALOG
    rex.name = "${namePrefix}REX"
    rex.autoSetName = true
    rex.devPlatform = DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN
    rex.address = "0"
    rex.physicalParent = subcontroller
    subcontroller.physicalChildren.add(rex)
    rex.logicalParent = door1
    door1.logicalChildren.add(rex)
    rex.devUse = DevUse.SENSOR_REX
    UniqueNameHelper.ensureNameUnique_Dev(rex, session)
    result.add(rex)

    // door contact
    val doorContact = Sensor()
    doorContact.enabled = true
    doorContact.devMod = DevMod.SENSOR_ANALOG
    doorContact.name = "${namePrefix}Door Contact"
    doorContact.autoSetName = true
    doorContact.devPlatform = DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN
    // The contact takes sensor address 1, the next after the REX.
    doorContact.address = "1"
    doorContact.physicalParent = subcontroller
    subcontroller.physicalChildren.add(doorContact)
    doorContact.logicalParent = door1
    door1.logicalChildren.add(doorContact)
    doorContact.devUse = DevUse.SENSOR_DOOR_CONTACT
    UniqueNameHelper.ensureNameUnique_Dev(doorContact, session)
    result.add(doorContact)

    // tamper
    val tamperSensor = Sensor()
    tamperSensor.enabled = true
    tamperSensor.devMod = DevMod.SENSOR_ANALOG
    tamperSensor.name = "${namePrefix}Tamper"
    tamperSensor.autoSetName = true
    tamperSensor.devPlatform = DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN
    tamperSensor.address = "2"
    tamperSensor.physicalParent = subcontroller
    subcontroller.physicalChildren.add(tamperSensor)
    // Tamper, battery and power report on the controller as a whole, so their logical parent is
    // the controller rather than the door.
    tamperSensor.logicalParent = c1
    c1.logicalChildren.add(tamperSensor)
    tamperSensor.devUse = DevUse.SENSOR_TAMPER
    UniqueNameHelper.ensureNameUnique_Dev(tamperSensor, session)
    result.add(tamperSensor)

    // battery
    val batterySensor = Sensor()
    batterySensor.enabled = true
    batterySensor.devMod = DevMod.SENSOR_ANALOG
    batterySensor.name = "${namePrefix}Battery"
    batterySensor.autoSetName = true
    batterySensor.devPlatform = DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN
    batterySensor.address = "3"
    batterySensor.physicalParent = subcontroller
    subcontroller.physicalChildren.add(batterySensor)
    batterySensor.logicalParent = c1
    c1.logicalChildren.add(batterySensor)
    batterySensor.devUse = DevUse.SENSOR_BATTERY
    UniqueNameHelper.ensureNameUnique_Dev(batterySensor, session)
    result.add(batterySensor)

    // power
    val powerSensor = Sensor()
    powerSensor.enabled = true
    powerSensor.devMod = DevMod.SENSOR_ANALOG
    powerSensor.name = "${namePrefix}Power"
    powerSensor.autoSetName = true
    powerSensor.devPlatform = DevPlatform.SOFTWARE_HOUSE_ISTAR_OPEN
    powerSensor.address = "4"
    powerSensor.physicalParent = subcontroller
    subcontroller.physicalChildren.add(powerSensor)
    powerSensor.logicalParent = c1
    c1.logicalChildren.add(powerSensor)
    powerSensor.devUse = DevUse.SENSOR_POWER
    UniqueNameHelper.ensureNameUnique_Dev(powerSensor, session)
    result.add(powerSensor)



    // The list keeps creation order, so parents always come before their children.
    return DevCreationTemplateDataResult(result)
  }

}
