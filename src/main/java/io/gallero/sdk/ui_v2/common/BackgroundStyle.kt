/*
 * Describes a background as a stroke color, a fill color and a stroke width. It converts that
 * background from a map or JSONObject, to JSON, and through a Parcel, and any value that is not
 * given falls back to a fixed default.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class BackgroundStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var fillColor: GalleroColor = GalleroColor("#FFFFFF30", false),
    var strokeWidth: Double = 2.0
) : Parcelable {

    companion object {
        @JvmStatic
        fun default_(): BackgroundStyle = BackgroundStyle()

        @JvmField val CREATOR: Parcelable.Creator<BackgroundStyle> = BackgroundStyleCreator()
    }

    // Missing keys fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("strokeColor")) {
            // Colors arrive as plain strings. A present key with a null or non-string value throws
            // on the cast.
            GalleroColor(source["strokeColor"] as String, false)
        } else GalleroColor("#FFFFFFFF", false),
        if (source.containsKey("fillColor")) {
            // For strokeWidth below, any Number is accepted, so a JSON value of 3 becomes 3.0.
            GalleroColor(source["fillColor"] as String, false)
        } else GalleroColor("#FFFFFF30", false),
        if (source.containsKey("strokeWidth")) {
            (source["strokeWidth"] as Number).toDouble()
        } else 2.0
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Rebuilds both colors from their value strings with the one-argument GalleroColor
     * constructor. strokeWidth is a primitive and is copied directly.
     */
    fun clone(): BackgroundStyle =
        BackgroundStyle(GalleroColor(strokeColor.value), GalleroColor(fillColor.value), strokeWidth)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("strokeColor", strokeColor.toJson())
        json.put("fillColor", fillColor.toJson())
        json.put("strokeWidth", strokeWidth)
        return json
    }

    override fun describeContents(): Int = 0

    /**
     * The field order here must match createFromParcel: stroke color, then fill color, then the
     * width as a double.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.strokeColor.writeToParcel(dest, flags)
        this.fillColor.writeToParcel(dest, flags)
        dest.writeDouble(this.strokeWidth)
    }

    class BackgroundStyleCreator : Parcelable.Creator<BackgroundStyle> {
        override fun createFromParcel(parcel: Parcel): BackgroundStyle =
            BackgroundStyle(
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                parcel.readDouble()
            )

        override fun newArray(size: Int): Array<BackgroundStyle?> =
            arrayOfNulls(size)
    }
}
