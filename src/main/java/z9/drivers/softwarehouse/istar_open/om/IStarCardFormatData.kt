/*
 * Open base holding a card-format entry's tag, startPosition and lengthOnCard, each nullable and
 * null by default.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

open class IStarCardFormatData(
    @SerializedName("tag") var tag: IStarCardFormatTag? = null,
    @SerializedName("startPosition") var startPosition: Int? = null,
    @SerializedName("lengthOnCard") var lengthOnCard: Int? = null
)
