/*
 * Holds one button's visibility, text, accessibility description and nested background and
 * foreground styles, and moves them between maps, JSON and Android parcels. Map and JSON input
 * both go through the map constructor, and toJson writes back the same keys. The parcel writer and
 * ParcelCreator must agree on field order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Basic button configuration: visible, text and the title and
 * image background and foreground styles.
 */
data class ButtonConfiguration(
        /**
         * `true` to show the button, `false` to hide.
         */
        var visible: Boolean = true,
        /**
         * Text to show inside/aside the button.
         */
        var text: String = "",
        /**
         * Accessibility description string for this button.
         */
        var accessibilityDescription: String = "",
        /**
         * Style for the background of the button.
         */
        var background: BackgroundStyle = BackgroundStyle(),
        /**
         * Style for the title of the button.
         */
        var foreground: ForegroundStyle = ForegroundStyle()
) : Parcelable {

    /**
     * A missing key falls back to its default, but a key that is present with a null or
     * differently typed value makes the cast throw. For example, a map holding only visible=false
     * yields a hidden button with empty text and default styles.
     */
    constructor(source: Map<String, Any?>) : this(
            visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
            text = if (source.containsKey("text")) source["text"] as String else "",
            accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
            background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),
            foreground = if (source.containsKey("foreground")) ForegroundStyle(source["foreground"] as Map<String, Any?>) else ForegroundStyle()
    )

    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        // Android finds parcel creators through a static CREATOR field, which @JvmField exposes.
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonConfiguration> = ParcelCreator()

        @JvmStatic
        fun default() = ButtonConfiguration()
    }

    /**
     * The nested styles are cloned so that edits to the copy's background or foreground do not
     * reach this instance, whereas copy() would share them.
     */
    fun clone() = ButtonConfiguration(
            visible,
            text,
            accessibilityDescription,
            background.clone(),
            foreground.clone()
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("visible", visible)
        put("text", text)
        put("accessibilityDescription", accessibilityDescription)
        put("background", background.toJson(config))
        put("foreground", foreground.toJson(config))
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0, and the reader treats any nonzero int as true. These
        // five writes must stay in the order createFromParcel reads them.
        dest.writeInt(if (visible) 1 else 0)
        dest.writeString(text)
        dest.writeString(accessibilityDescription)
        background.writeToParcel(dest, flags)
        foreground.writeToParcel(dest, flags)
    }

    class ParcelCreator : Parcelable.Creator<ButtonConfiguration> {
        /**
         * The non-null assertions rely on writeToParcel having written both strings from non-null
         * properties.
         */
        override fun createFromParcel(parcel: Parcel) = ButtonConfiguration(
                visible = (parcel.readInt() != 0),
                text = parcel.readString()!!,
                accessibilityDescription = parcel.readString()!!,
                background = BackgroundStyle.CREATOR.createFromParcel(parcel),
                foreground = ForegroundStyle.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<ButtonConfiguration?> = arrayOfNulls(size)
    }
}
