/*
 * Holds the title, accessibility text and icon of one popup menu entry and converts it between a
 * key/value map (or a JSONObject routed through that map), JSON from toJson, and an Android
 * Parcel. The map constructor and toJson share three keys, and the parcel writer and reader must
 * keep one field order: title, description, icon.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class PopupMenuItem(
    var title: StyledText = StyledText(),
    var accessibilityDescription: String = "",
    var icon: IconStyle = IconStyle()
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): PopupMenuItem {
            return PopupMenuItem();
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PopupMenuItem> = ParcelCreator()
    }

    /**
     * An absent key falls back to the primary constructor's default, but a key that is present
     * with null or a value of another type fails the cast and throws.
     */
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) {
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText()
        },
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) {
            source["accessibilityDescription"] as String
        } else {
            ""
        },
        icon = if (source.containsKey("icon")) {
            IconStyle(source["icon"] as Map<String, Any?>)
        } else {
            IconStyle()
        }
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Title and icon go through their own clone instead of being reused, while the immutable
     * string is shared directly.
     */
    fun clone(): PopupMenuItem {
        return PopupMenuItem(
            title = this.title.clone(),
            accessibilityDescription = this.accessibilityDescription,
            icon = this.icon.clone()
        )
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        // The same config is passed down to title and icon.
        json.put("title", this.title.toJson(config))
        json.put("accessibilityDescription", this.accessibilityDescription)
        json.put("icon", this.icon.toJson(config))
        return json
    }

    class ParcelCreator : Parcelable.Creator<PopupMenuItem> {
        override fun createFromParcel(parcel: Parcel): PopupMenuItem {
            // Reads must mirror writeToParcel's order, and the !! throws if the string slot holds
            // null.
            return PopupMenuItem(
                title = StyledText.CREATOR.createFromParcel(parcel),
                accessibilityDescription = parcel.readString()!!,
                icon = IconStyle.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PopupMenuItem?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.title.writeToParcel(dest, flags)
        dest.writeString(this.accessibilityDescription)
        this.icon.writeToParcel(dest, flags)
    }

}
