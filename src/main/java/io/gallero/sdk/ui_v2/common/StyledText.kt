/*
 * Holds a text, its visibility, color and shadow flag, and converts them to and from a map or
 * JSONObject and an Android Parcel. Missing map keys take the same defaults as the primary
 * constructor: visible, empty text, color "#FFFFFF" with false, and no shadow. toJson writes the
 * four keys that the map constructor reads. The Parcel order is visible, text, color, useShadow on
 * both the writing and the reading side.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Styled text with visibility state.
 */
public data class StyledText(

    /** Text visibility. */
    var visible: Boolean = true,
    /** Text content. */
    var text: String = "",
    /** Text color. */
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    /** Determines whether shadow should be enabled. */
    var useShadow: Boolean = false,

): Parcelable {

    public constructor(source: Map<String, Any?>) : this (
        if (source.containsKey("visible")) source["visible"] as Boolean else true,
        if (source.containsKey("text")) source["text"] as String else "",
        if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
        if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false,
    )

    public constructor(json: JSONObject) : this(
        source = json.toMap()
    )

    /**
     * Builds a new GalleroColor from color.value, so the copy does not share this instance's color
     * object. The other fields are Booleans or an immutable String, so copying them is enough.
     */
    public fun clone(): StyledText {
        return StyledText(
            visible,
            text,
            GalleroColor(color.value),
            useShadow,
        )
    }

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {;
        return JSONObject().apply {
            put("visible", visible)
            put("text", text)
            put("color", color.toJson())
            put("useShadow", useShadow)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        dest.writeString(text)
        // The color writes its own fields into the same parcel. createFromParcel reads them back
        // at this position, between the two ints, through GalleroColor.CREATOR.
        color.writeToParcel(dest, flags)
        dest.writeInt(if (useShadow) 1 else 0)
    }

    public companion object {
        /**
         * Creates and returns the StyledText default configuration.
         */
        @JvmStatic
        public fun default(): StyledText {
            return StyledText()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<StyledText> = object: Parcelable.Creator<StyledText> {
            override fun createFromParcel(parcel: Parcel): StyledText {
                return StyledText(
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    GalleroColor.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<StyledText?> {
                return arrayOfNulls(size)
            }
        }
    }
}
