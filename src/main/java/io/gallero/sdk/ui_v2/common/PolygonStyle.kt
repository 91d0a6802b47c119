/*
 * Describes how a polygon is drawn (stroke and fill colors, stroke width, corner radius) and
 * converts it between a map or JSONObject, JSON, and an Android Parcel, with writer and
 * ParcelCreator sharing one value order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

data class PolygonStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var fillColor: GalleroColor = GalleroColor("#FFFFFF30", false),
    var strokeWidth: Double = 2.0,
    var cornerRadius: Double = 0.0,
) : Parcelable {

    /**
     * An absent key takes the primary constructor's default; a present one must be a string for
     * colors or a Number for sizes, so strokeWidth 3 gives 3.0.
     */
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),
        fillColor = if (source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false) else GalleroColor("#FFFFFF30", false),
        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 2.0,
        cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 0.0,
    )

    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * New GalleroColor objects built from the values keep the clone from sharing a color with this
     * style.
     */
    fun clone(): PolygonStyle = PolygonStyle(GalleroColor(strokeColor.value), GalleroColor(fillColor.value), strokeWidth, cornerRadius)

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("strokeColor", strokeColor.toJson())
        put("fillColor", fillColor.toJson())
        put("strokeWidth", strokeWidth)
        put("cornerRadius", cornerRadius)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Values are written inline without class tags, so createFromParcel must read stroke color,
     * fill color, width and radius in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        strokeColor.writeToParcel(dest, flags)
        fillColor.writeToParcel(dest, flags)
        dest.writeDouble(strokeWidth)
        dest.writeDouble(cornerRadius)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PolygonStyle> = ParcelCreator()

        @JvmStatic fun default(): PolygonStyle = PolygonStyle()
    }

    class ParcelCreator : Parcelable.Creator<PolygonStyle> {
        /**
         * Kotlin evaluates arguments left to right, so the two color reads and two double reads
         * line up with writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): PolygonStyle =
            PolygonStyle(GalleroColor.CREATOR.createFromParcel(parcel), GalleroColor.CREATOR.createFromParcel(parcel), parcel.readDouble(), parcel.readDouble())

        override fun newArray(size: Int): Array<PolygonStyle?> = arrayOfNulls(size)
    }
}
