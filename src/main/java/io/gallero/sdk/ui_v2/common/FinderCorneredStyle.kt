/*
 * Holds a cornered finder style made of a stroke color, a stroke width and a corner radius. It
 * moves that style between a key-value map or JSONObject, JSON output and an Android Parcel. The
 * map constructor fills absent keys with the same defaults as the primary constructor. The Parcel
 * writer and CREATOR must agree on field order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class FinderCorneredStyle(var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false), var strokeWidth: Double = 3.0, var cornerRadius: Double = 10.0) : FinderStyle() {
    /**
     * Fixed tag that FinderStyle.fromMap matches on, and the same string toJson writes under
     * "_type".
     */
    override val _type: String = "FinderCorneredStyle"

    constructor(json: JSONObject) : this(json.toMap())
    /**
     * Each key is read only if present. A present value of any Number type is widened, so a
     * strokeWidth of 4 becomes 4.0, while a present null value fails the cast instead of taking
     * the default.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),
            if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 3.0,
            if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 10.0
    )

    /**
     * Builds a new GalleroColor from the current value so the clone does not share the color
     * object with this style.
     */
    override fun clone(): FinderCorneredStyle {
        return FinderCorneredStyle(
                strokeColor = GalleroColor(strokeColor.value),
                strokeWidth = strokeWidth,
                cornerRadius = cornerRadius
        )
    }

    /**
     * config is not read here, and the color is stored as whatever strokeColor.toJson returns.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "FinderCorneredStyle")
        json.put("strokeColor", strokeColor.toJson())
        json.put("strokeWidth", strokeWidth)
        json.put("cornerRadius", cornerRadius)
        return json
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the color first, then the width, then the radius. createFromParcel reads them back in
     * exactly this order, so changing one side without the other shifts every field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        strokeColor.writeToParcel(dest, flags)
        dest.writeDouble(strokeWidth)
        dest.writeDouble(cornerRadius)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FinderCorneredStyle> = object : Parcelable.Creator<FinderCorneredStyle> {
            override fun createFromParcel(parcel: Parcel): FinderCorneredStyle = FinderCorneredStyle(
                GalleroColor.CREATOR.createFromParcel(parcel),
                parcel.readDouble(),
                parcel.readDouble()
            )
            override fun newArray(size: Int): Array<FinderCorneredStyle?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default(): FinderCorneredStyle {
            return FinderCorneredStyle()
        }
    }
}
