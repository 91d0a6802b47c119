/*
 * Carries three fractional parameters for a grayscale step and converts them between three forms:
 * map or JSONObject input, tagged JSON output, and Android Parcel form. The primary and map
 * constructors use the same defaults of .06, .0 and .02. Because of this, an empty map, default()
 * and the no-argument constructor all give instances that are equal under data-class equality.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.common.toMap
import org.json.JSONObject

data class GrayscaleFilter(
        var borderWidthFraction: Double = .06,
        var blackOutliersFraction: Double = .0,
        var whiteOutliersFraction: Double = .02
): ParametricFilter() {

    override val _type: String
        get() = "GrayscaleFilter"

    /**
     * Each value is accepted as any Number, so a JSON integer such as 1 becomes 1.0. An absent key
     * takes the same default as the primary constructor, while a key that is present with null
     * fails the cast.
     */
    constructor(source: Map<String, Any?>) : this(
            borderWidthFraction = if (source.containsKey("borderWidthFraction")) (source["borderWidthFraction"] as Number).toDouble() else .06,
            blackOutliersFraction = if (source.containsKey("blackOutliersFraction")) (source["blackOutliersFraction"] as Number).toDouble() else .0,
            whiteOutliersFraction = if (source.containsKey("whiteOutliersFraction")) (source["whiteOutliersFraction"] as Number).toDouble() else .02
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * All three fields are Doubles, so the new instance shares no mutable state with this one and
     * changing either one leaves the other as it was.
     */
    override fun clone(): GrayscaleFilter = GrayscaleFilter(borderWidthFraction = borderWidthFraction, blackOutliersFraction = blackOutliersFraction, whiteOutliersFraction = whiteOutliersFraction)

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("borderWidthFraction", borderWidthFraction)
        put("blackOutliersFraction", blackOutliersFraction)
        put("whiteOutliersFraction", whiteOutliersFraction)
    }

    override fun describeContents(): Int = 0

    /**
     * Parcel doubles carry no keys, so this order (border, black, white) must match
     * createFromParcel exactly. Swapping two writes would silently exchange the values instead of
     * failing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(borderWidthFraction)
        parcel.writeDouble(blackOutliersFraction)
        parcel.writeDouble(whiteOutliersFraction)
    }

    class Creator : Parcelable.Creator<GrayscaleFilter> {
        override fun createFromParcel(parcel: Parcel) = GrayscaleFilter(
                borderWidthFraction = parcel.readDouble(),
                blackOutliersFraction = parcel.readDouble(),
                whiteOutliersFraction = parcel.readDouble()
        )

        override fun newArray(size: Int): Array<out GrayscaleFilter?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GrayscaleFilter> = Creator()

        @JvmStatic
        fun default() = GrayscaleFilter()
    }
}
