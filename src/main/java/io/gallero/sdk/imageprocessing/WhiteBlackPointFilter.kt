/*
 * Holds a filter with a black point and a white point, both doubles defaulting to 0.0 and 1.0. It
 * converts them to and from maps, JSON and Android parcels. JSON input is flattened to a map and
 * goes through the map constructor. toJson writes both values under their own keys next to
 * "_type", which lets the ParametricFilter factory rebuild the filter. In a parcel the two values
 * go by position only: black point first, then white point.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

public data class WhiteBlackPointFilter(
    /**
     * Black point. Default is `0.0`.
     */
    public var blackPoint: Double = 0.0,
    /**
     * White point. Default is `1.0`.
     */
    public var whitePoint: Double = 1.0,
) : ParametricFilter(), Parcelable {
    /**
     * Any Number is accepted and widened, so an Int 1 becomes 1.0. A missing key takes the
     * default, but a key present with null or a non-number fails the cast and throws.
     */
    public constructor(source: Map<String, Any?>) : this(
        blackPoint = if (source.containsKey("blackPoint")) (source["blackPoint"] as kotlin.Number).toDouble() else 0.0,
        whitePoint = if (source.containsKey("whitePoint")) (source["whitePoint"] as kotlin.Number).toDouble() else 1.0,
    )

    public constructor(json: JSONObject) : this(toMap(json))

    /**
     * Declared in the class body rather than the primary constructor, so the data class's equals,
     * hashCode and copy ignore it.
     */
    public override val _type: String = "WhiteBlackPointFilter"

    /**
     * Both fields are primitive doubles, so the copy shares no state with the original.
     */
    public override fun clone(): WhiteBlackPointFilter {
        return WhiteBlackPointFilter(
            blackPoint = this.blackPoint,
            whitePoint = this.whitePoint,
        )
    }

    public override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json: JSONObject = JSONObject()
        json.put("_type", "WhiteBlackPointFilter")
        json.put("blackPoint", this.blackPoint)
        json.put("whitePoint", this.whitePoint)
        return json
    }

    public override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel.
     */
    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(this.blackPoint)
        dest.writeDouble(this.whitePoint)
    }

    public class Creator : Parcelable.Creator<WhiteBlackPointFilter> {
        /**
         * The values are read by position. Swapping the two reads would silently exchange
         * blackPoint and whitePoint.
         */
        public override fun createFromParcel(parcel: Parcel): WhiteBlackPointFilter  = WhiteBlackPointFilter(
            parcel.readDouble(),
            parcel.readDouble(),
        )

        public override fun newArray(size: Int): Array<WhiteBlackPointFilter?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<WhiteBlackPointFilter> = Creator()
        @JvmStatic
        public fun default(): WhiteBlackPointFilter  { return WhiteBlackPointFilter() }

    }

}
