/*
 * Serves as an empty open base type that payload classes can extend.
 */
package z9.drivers.softwarehouse.istar_open.om

open class IStarPayload(
)
