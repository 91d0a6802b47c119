/*
 * Holds a parametric image filter with a black point and a white point, defaulting to 0.0 and 1.0.
 * It converts between maps, JSON and Android parcels. Map and JSON construction use those defaults
 * for absent keys, and toJson writes both values back under the same keys with a type tag. The
 * parcel path writes and reads the two doubles in one fixed order.
 */
package io.gallero.sdk.imagefilters

import io.gallero.common.toMap

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

data class WhiteBlackPointFilter(
    var blackPoint: Double = 0.0,
    var whitePoint: Double = 1.0
) : ParametricFilter(), Parcelable {

    override val _type: String = "WhiteBlackPointFilter"

    /**
     * A key that is present but holds null or a non-Number value makes the cast throw rather than
     * fall back to the default.
     */
    public constructor(source: Map<String, Any?>): this(
        blackPoint = if (source.containsKey("blackPoint")) (source["blackPoint"] as Number).toDouble() else 0.0,
        whitePoint = if (source.containsKey("whitePoint")) (source["whitePoint"] as Number).toDouble() else 1.0
    )

    public constructor(json: JSONObject): this(toMap(json))

    public override  fun toJson(config: ToJsonConfiguration): JSONObject  {
        return JSONObject().apply {
            put("_type", "WhiteBlackPointFilter")
            put("blackPoint", blackPoint)
            put("whitePoint", whitePoint)
        }
    }


    override fun clone(): WhiteBlackPointFilter {
       return WhiteBlackPointFilter(
            blackPoint = blackPoint,
            whitePoint = whitePoint
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match createFromParcel, blackPoint first; swapping one side silently
     * exchanges the two values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(blackPoint)
        out.writeDouble(whitePoint)
    }

    companion object {

        @JvmStatic
        fun default(): WhiteBlackPointFilter = WhiteBlackPointFilter()

        @JvmField
        val CREATOR = object : Parcelable.Creator<WhiteBlackPointFilter> {
            override fun createFromParcel(source: Parcel): WhiteBlackPointFilter {
                with(source) {
                    return WhiteBlackPointFilter(
                        blackPoint = readDouble(),
                        whitePoint = readDouble()
                    )
                }
            }

            override fun newArray(size: Int): Array<WhiteBlackPointFilter?> {
               return arrayOfNulls(size)
            }
        }
    }
}
