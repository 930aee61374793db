package z9.drivers.softwarehouse.istar_open

import z9.drivers.softwarehouse.istar_open.om.IStarConfigObject
import z9.drivers.softwarehouse.istar_open.om.IStarConfigureType

/** Groups config objects by their configure type */
class SoftwareHouseIStarOpenDriverOnConfigCommandInlinedGroupingByClosure(private val source: Iterable<IStarConfigObject>)
: Grouping<IStarConfigObject, IStarConfigureType?> {

    override fun sourceIterator(): Iterator<IStarConfigObject> = source.iterator()

    override fun keyOf(element: IStarConfigObject): IStarConfigureType? = element.type
}
