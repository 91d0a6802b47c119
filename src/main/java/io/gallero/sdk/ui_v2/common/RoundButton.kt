/*
 * Describes a round button's visibility, its accessibility text and four colors, which form a
 * normal and an active pair of background and foreground. It converts the button to and from a
 * key/value map, a JSONObject, JSON output and an Android Parcel. The map constructor and toJson
 * use the same six keys, and every color built from a map or a default gets the false flag. The
 * parcel layout is fixed: visible as an int, then the description string, then the four colors in
 * declaration order, each written and read by GalleroColor itself. Because of this, writeToParcel
 * and ParcelCreator must change together.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class RoundButton(
    var visible: Boolean = true,
    var accessibilityDescription: String = "",
    var backgroundColor: GalleroColor = GalleroColor("#0000007A", false),
    var foregroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    var activeBackgroundColor: GalleroColor = GalleroColor("#FFCE5C", false),
    var activeForegroundColor: GalleroColor = GalleroColor("#1C1B1F", false)
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): RoundButton {
            return RoundButton();
        }

        @JvmField
        val CREATOR: Parcelable.Creator<RoundButton> = ParcelCreator()
    }

    /**
     * Colors arrive in the map as plain strings and are wrapped with the false flag. A missing key
     * yields the primary constructor's default, while a key mapped to null or to a mismatched
     * type, such as visible given as a string, throws on the cast.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) {
            source["visible"] as Boolean
        } else {
            true
        },
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) {
            source["accessibilityDescription"] as String
        } else {
            ""
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            GalleroColor("#0000007A", false)
        },
        foregroundColor = if (source.containsKey("foregroundColor")) {
            GalleroColor(source["foregroundColor"] as String, false)
        } else {
            GalleroColor("#FFFFFF", false)
        },
        activeBackgroundColor = if (source.containsKey("activeBackgroundColor")) {
            GalleroColor(source["activeBackgroundColor"] as String, false)
        } else {
            GalleroColor("#FFCE5C", false)
        },
        activeForegroundColor = if (source.containsKey("activeForegroundColor")) {
            GalleroColor(source["activeForegroundColor"] as String, false)
        } else {
            GalleroColor("#1C1B1F", false)
        }
    )

    /**
     * Delegates to the map constructor, so JSON input follows the same key and type rules.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Colors are rebuilt from their value only, so the copy uses the single-argument GalleroColor
     * constructor rather than the false flag passed elsewhere.
     */
    fun clone(): RoundButton {
        // Builds fresh GalleroColor objects, so the copy shares no color instance with this
        // button, while visible and the string are copied directly.
        return RoundButton(
            visible = this.visible,
            accessibilityDescription = this.accessibilityDescription,
            backgroundColor = GalleroColor(this.backgroundColor.value),
            foregroundColor = GalleroColor(this.foregroundColor.value),
            activeBackgroundColor = GalleroColor(this.activeBackgroundColor.value),
            activeForegroundColor = GalleroColor(this.activeForegroundColor.value)
        )
    }

    /**
     * Colors are written with their own toJson and never receive config.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("visible", this.visible)
        json.put("accessibilityDescription", this.accessibilityDescription)
        json.put("backgroundColor", this.backgroundColor.toJson())
        json.put("foregroundColor", this.foregroundColor.toJson())
        json.put("activeBackgroundColor", this.activeBackgroundColor.toJson())
        json.put("activeForegroundColor", this.activeForegroundColor.toJson())
        return json
    }

    class ParcelCreator : Parcelable.Creator<RoundButton> {
        override fun createFromParcel(parcel: Parcel): RoundButton {
            // Each read consumes the next slot that writeToParcel wrote, and visible is restored
            // as true for any nonzero int, so a written 1 becomes true and a 0 becomes false.
            return RoundButton(
                visible = parcel.readInt() != 0,
                accessibilityDescription = parcel.readString()!!,
                backgroundColor = GalleroColor.CREATOR.createFromParcel(parcel),
                foregroundColor = GalleroColor.CREATOR.createFromParcel(parcel),
                activeBackgroundColor = GalleroColor.CREATOR.createFromParcel(parcel),
                activeForegroundColor = GalleroColor.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RoundButton?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as an int of 1 or 0, which the != 0 check on the read side turns
        // back into true or false.
        dest.writeInt((if (this.visible) 1 else 0))
        dest.writeString(this.accessibilityDescription)
        this.backgroundColor.writeToParcel(dest, flags)
        this.foregroundColor.writeToParcel(dest, flags)
        this.activeBackgroundColor.writeToParcel(dest, flags)
        this.activeForegroundColor.writeToParcel(dest, flags)
    }

}
