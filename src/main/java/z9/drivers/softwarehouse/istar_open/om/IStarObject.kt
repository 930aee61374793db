package z9.drivers.softwarehouse.istar_open.om

/**
 * The base class for all iStar objects.
 *
 * The [IStarObject] class is the base class for all configuration objects in the IStar system.
 * It does not contain any properties or methods, but serves as a common type for all other objects.
 *
 * Subclasses of [IStarObject] can be used to represent different types of iStar objects, such as
 * [IStarHeartbeatConfigObject], [IStarCardFormatObject], [IStarAcmObject], etc.
 *
 * @see IStarHeartbeatConfigObject
 * @see IStarCardFormatObject
 * @see IStarAcmObject
 */
open class IStarObject
