/*
 * A SYSTEM_STATE config object that has no fields of its own beyond the inherited properties.
 */
package z9.drivers.softwarehouse.istar_open.om

data class IStarSystemStateGetObject(
    @Transient private var placeholder: Unit = Unit
) : IStarConfigObject(
    type = IStarConfigureType.SYSTEM_STATE
) {
    override fun toString(): String {
        return "IStarSystemStateGetObject(" + super.propertiesToString() + ")"
    }
}
