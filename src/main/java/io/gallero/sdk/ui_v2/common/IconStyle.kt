/*
 * Describes an icon's visibility and color and moves it between a map or JSON object, a JSONObject
 * and an Android Parcel, in the same way IconButton does but without the talkback text.
 * IconUserGuidanceConfiguration parses, clones, serializes and parcels its icon through these
 * methods, so this Parcel layout is also part of that class's layout.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

data class IconStyle(
    /**
     * Icon is visible or not.
     */
    var visible: Boolean = true,

    /**
     * Icon color
     */
    var color: GalleroColor = GalleroColor("#FFFFFF", false)

): Parcelable {

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Missing keys give the defaults. A key that is present with null or a non-matching type fails
     * the cast, so "visible" must be a Boolean and "color" a String.
     */
    constructor(source: Map<String, Any?>) : this (
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false)
    )

    fun clone(): IconStyle{
        // Builds a new GalleroColor so edits to the clone's color leave this style untouched.
        return IconStyle(visible, GalleroColor(color.value))
    }

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().also {
            it.put("visible", visible)
            it.put("color", color.toJson())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Visible is written as 1 or 0 before the color, which is the order createFromParcel reads
     * back. Changing it would shift every field that a parent writes after this style.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        color.writeToParcel(dest, flags)
    }

    class ParcelCreator: Parcelable.Creator<IconStyle> {
        override fun createFromParcel(parcel: Parcel): IconStyle {
            return IconStyle(
                visible = parcel.readInt() != 0,
                color = GalleroColor.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<IconStyle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IconStyle> = ParcelCreator()

        @JvmStatic
        fun default_(): IconStyle {
            return IconStyle()
        }
    }
}
