/*
 * Gson-mapped configuration object of type CARD_FORMAT that combines the card format, the card
 * length and a list of tag data subclasses, such as card number or site code entries.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

data class IStarCardFormatObject(
    @SerializedName("cardFormat")
    var cardFormat: IStarCardFormat? = null,
    @SerializedName("cardLength")
    var cardLength: Int? = null,
    @SerializedName("cardFormatTagList")
    var cardFormatTagList: List<IStarCardFormatData>? = null
) : IStarConfigObject(type = IStarConfigureType.CARD_FORMAT) {
    /**
     * The data class's generated toString lists only constructor properties, so this override puts
     * the inherited propertiesToString output first and then these three fields.
     */
    override fun toString(): String {
        return "IStarCardFormatObject(" +
                propertiesToString() +
                ", cardFormat=$cardFormat" +
                ", cardLength=$cardLength" +
                ", cardFormatTagList=$cardFormatTagList" +
                ")"
    }
}
