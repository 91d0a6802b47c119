/*
 * Describes a badge as a visibility flag, a nested BackgroundStyle and a foreground color,
 * convertible from a map or JSONObject, to JSON, and through a Parcel. Nested conversions delegate
 * to BackgroundStyle, so the badge's parcel data is the flag, then the background's fields, then
 * the color.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class BadgeStyle(
    var visible: Boolean = true,
    var background: BackgroundStyle = BackgroundStyle(),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnSurface", false)
) : Parcelable {

    companion object {
        @JvmStatic
        fun default_(): BadgeStyle = BadgeStyle()

        @JvmField val CREATOR: Parcelable.Creator<BadgeStyle> = BadgeStyleCreator()
    }

    // Missing keys fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visible")) {
            // A present value that is null or not a Boolean throws on the cast. Only an absent key
            // yields true.
            source["visible"] as Boolean
        } else true,
        if (source.containsKey("background")) {
            BackgroundStyle(source["background"] as Map<String, Any?>)
        } else BackgroundStyle(),
        if (source.containsKey("foregroundColor")) {
            GalleroColor(source["foregroundColor"] as String, false)
        } else GalleroColor("?sbColorOnSurface", false)
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The background is copied through BackgroundStyle.clone, and the color is rebuilt from its
     * value string.
     */
    fun clone(): BadgeStyle =
        BadgeStyle(visible, background.clone(), GalleroColor(foregroundColor.value))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("background", background.toJson(config))
        json.put("foregroundColor", foregroundColor.toJson())
        return json
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel has no boolean write here, so visible is written as 1 or 0. createFromParcel
        // reads it back as true for any nonzero int.
        dest.writeInt(if (this.visible) 1 else 0)
        this.background.writeToParcel(dest, flags)
        this.foregroundColor.writeToParcel(dest, flags)
    }

    class BadgeStyleCreator : Parcelable.Creator<BadgeStyle> {
        override fun createFromParcel(parcel: Parcel): BadgeStyle =
            BadgeStyle(
                parcel.readInt() != 0,
                BackgroundStyle.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<BadgeStyle?> =
            arrayOfNulls(size)
    }
}
