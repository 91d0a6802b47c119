/*
 * Holds foreground settings for icon visibility, color and shadow use. It converts them from a map
 * or JSONObject, to JSON, and to and from an Android Parcel. Absent map keys fall back to the
 * primary constructor's defaults, and the Parcel writer and CREATOR share one field order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class ForegroundStyle(var iconVisible: Boolean = true, var color: GalleroColor = GalleroColor("#FFFFFF", false), var useShadow: Boolean = false) : Parcelable {

    constructor(json: JSONObject) : this(json.toMap())
    /**
     * A present key holding null fails the Boolean or String cast, so only a missing key picks the
     * default. For example, a map of iconVisible=false gives false, the default color and
     * useShadow false.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("iconVisible")) source["iconVisible"] as Boolean else true,
            if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
            if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Copies both flags and builds a fresh GalleroColor from the current value, so the copy does
     * not share the color object.
     */
    fun clone() : ForegroundStyle {
        return ForegroundStyle(
                iconVisible = iconVisible,
                color = GalleroColor(color.value),
                useShadow = useShadow
        )
    }

    /**
     * config is accepted but not read.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("iconVisible", iconVisible)
        json.put("color", color.toJson())
        json.put("useShadow", useShadow)
        return json
    }

    /**
     * Flags are written as the ints 1 or 0, with the color between them. CREATOR reads them in
     * this same order and treats any nonzero int as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (iconVisible) 1 else 0)
        color.writeToParcel(dest, flags)
        dest.writeInt(if (useShadow) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForegroundStyle> = object : Parcelable.Creator<ForegroundStyle> {
            // The argument order mirrors writeToParcel: flag, color, flag.
            override fun createFromParcel(parcel: Parcel): ForegroundStyle = ForegroundStyle(
                parcel.readInt() != 0,
                GalleroColor.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
            override fun newArray(size: Int): Array<ForegroundStyle?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default(): ForegroundStyle {
            return ForegroundStyle()
        }
    }
}
