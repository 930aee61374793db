/*
 * Describes one input point for configuration, with its type fixed to INPUT by the
 * IStarConfigObject constructor. All fields are nullable and default to null, so absent keys stay
 * null.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarInputObject (
        @SerializedName("index") var index: Int? = null,
        @SerializedName("resistorConfig") var resistorConfig: IStarSupervisingResistorConfig? = null,
        @SerializedName("specialPurpose") var specialPurpose: IStarSpecialPurpose? = null,
        @SerializedName("parentDevice") var parentDeviceList: List<IStarParentDeviceElement>? = null,
        @SerializedName("debounceThreshold") var debounceThreshold: Int? = null
): IStarConfigObject(type = IStarConfigureType.INPUT) {

    override fun toString(): String {
        return "IStarInputObject(${propertiesToString()}, index=$index, resistorConfig=$resistorConfig, specialPurpose=$specialPurpose, parentDeviceList=$parentDeviceList, debounceThreshold=$debounceThreshold)"
    }

}
