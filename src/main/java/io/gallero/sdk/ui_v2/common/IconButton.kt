/*
 * Holds the look of an icon button (whether it is shown, its color and its talkback text) and
 * moves it between a map or JSON object, a JSONObject and an Android Parcel. Values come in
 * through the map constructor or a Parcel and go out through toJson or writeToParcel.
 * writeToParcel and ParcelCreator must handle the same three fields in the same order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

data class IconButton(
    /**
     * The button icon is visible or not.
     */
    var visible: Boolean = true,

    /**
     * Button icon color
     */
    var color: GalleroColor = GalleroColor("#FFFFFF", false),

    /**
     * Description to be read by talkback
     */
    var accessibilityDescription: String = ""
): Parcelable {

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * A key falls back to its default only when it is absent. A key that is present but holds null
     * or the wrong type makes the cast throw, so "visible" must be a Boolean and "color" must be a
     * String.
     */
    constructor(source: Map<String, Any?>) : this (
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else ""
    )

    fun clone(): IconButton{
        // The color is rebuilt from its value so the clone does not share the mutable GalleroColor
        // instance with this button.
        return IconButton(visible, GalleroColor(color.value), accessibilityDescription)
    }

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().also {
            it.put("visible", visible)
            it.put("color", color.toJson())
            it.put("accessibilityDescription", accessibilityDescription)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is visible as 1 or 0, then the color's own parcel data, then the description, and
     * createFromParcel reads them back in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        color.writeToParcel(dest, flags)
        dest.writeString(accessibilityDescription)
    }

    class ParcelCreator: Parcelable.Creator<IconButton> {
        override fun createFromParcel(parcel: Parcel): IconButton {
            // The non-null assertion on the string holds because writeToParcel always writes the
            // non-null description field.
            return IconButton(
                visible = parcel.readInt() != 0,
                color = GalleroColor.CREATOR.createFromParcel(parcel),
                accessibilityDescription = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<IconButton?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IconButton> = ParcelCreator()

        @JvmStatic
        fun default_(): IconButton {
            return IconButton()
        }
    }
}
