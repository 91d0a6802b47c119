/*
 * Holds the same three fields and defaults as the cornered style but carries its own "_type" tag,
 * so maps, JSON and Parcels of the two kinds differ only by that tag. Input arrives from a map or
 * JSONObject through the secondary constructors. It leaves through toJson or writeToParcel and
 * comes back through CREATOR, which must read fields in the order they were written.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class FinderStrokedStyle(var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false), var strokeWidth: Double = 3.0, var cornerRadius: Double = 10.0) : FinderStyle() {
    /**
     * Tag that FinderStyle.fromMap uses to pick this class and that toJson writes.
     */
    override val _type: String = "FinderStrokedStyle"

    constructor(json: JSONObject) : this(json.toMap())
    /**
     * Absent keys take the primary defaults. For example, a map holding only cornerRadius 12 gives
     * the default color, width 3.0 and radius 12.0.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),
            if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 3.0,
            if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 10.0
    )

    /**
     * Gives the copy its own GalleroColor built from the current value, so changing one style's
     * color object leaves the other untouched.
     */
    override fun clone(): FinderStrokedStyle {
        return FinderStrokedStyle(
                strokeColor = GalleroColor(strokeColor.value),
                strokeWidth = strokeWidth,
                cornerRadius = cornerRadius
        )
    }

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "FinderStrokedStyle")
        json.put("strokeColor", strokeColor.toJson())
        json.put("strokeWidth", strokeWidth)
        json.put("cornerRadius", cornerRadius)
        return json
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the reads in CREATOR: color, then width, then radius.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        strokeColor.writeToParcel(dest, flags)
        dest.writeDouble(strokeWidth)
        dest.writeDouble(cornerRadius)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FinderStrokedStyle> = object : Parcelable.Creator<FinderStrokedStyle> {
            // Reads the color through GalleroColor's creator, then the width and radius doubles,
            // in write order.
            override fun createFromParcel(parcel: Parcel): FinderStrokedStyle = FinderStrokedStyle(
                GalleroColor.CREATOR.createFromParcel(parcel),
                parcel.readDouble(),
                parcel.readDouble()
            )
            override fun newArray(size: Int): Array<FinderStrokedStyle?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default(): FinderStrokedStyle {
            return FinderStrokedStyle()
        }
    }
}
