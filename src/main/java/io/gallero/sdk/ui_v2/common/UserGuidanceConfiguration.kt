/*
 * Holds the on-screen guidance settings, whether it is shown, its text and its background, and
 * converts them between defaults, a map or JSON object, toJson output, and a Parcel. Missing map
 * keys fall back one by one to the primary constructor's defaults. The parcel layout is visible
 * flag, title, then background, and CREATOR reads them back in that order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/** Allows to customize the user guidance in each screen. */
data class UserGuidanceConfiguration(
    /** Whether to show the guidance. */
    var visible: Boolean = true,
    /** Text in the guidance communicating what to do. */
    var title: StyledText = StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
    /** Background style for the guidance. */
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#00000000", false),
        GalleroColor("?sbColorSurfaceLow", false)
    )
) : Parcelable {

    /** Creates the configuration from a map; missing keys take the default values. */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) {
            // A present key holding a non-Boolean value, such as the string "true", makes this
            // cast throw.
            source["visible"] as Boolean
        } else {
            true
        },
        title = if (source.containsKey("title")) {
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText(color = GalleroColor("?sbColorOnPrimary", false))
        },
        background = if (source.containsKey("background")) {
            BackgroundStyle(source["background"] as Map<String, Any?>)
        } else {
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("?sbColorSurfaceLow", false)
            )
        }
    )

    /** Creates the configuration from its JSON representation. */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Copies the flag and calls clone on the nested title and background.
     */
    fun clone(): UserGuidanceConfiguration =
        UserGuidanceConfiguration(
            visible = visible,
            title = title.clone(),
            background = background.clone(),
        )

    /**
     * Writes the same keys the map constructor reads, and passes config down to the nested
     * objects.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val obj = JSONObject()
        obj.put("visible", visible)
        obj.put("title", title.toJson(config))
        obj.put("background", background.toJson(config))
        return obj
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel has no boolean write here, so the flag becomes 1 or 0; CREATOR treats any nonzero
        // int as true.
        dest.writeInt(if (visible) 1 else 0)
        title.writeToParcel(dest, flags)
        background.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmStatic
        fun default(): UserGuidanceConfiguration = UserGuidanceConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<UserGuidanceConfiguration> = object : Parcelable.Creator<UserGuidanceConfiguration> {
            // Reads the fields in the order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel): UserGuidanceConfiguration =
                UserGuidanceConfiguration(
                    visible = parcel.readInt() != 0,
                    title = StyledText.CREATOR.createFromParcel(parcel),
                    background = BackgroundStyle.CREATOR.createFromParcel(parcel),
                )

            override fun newArray(size: Int): Array<UserGuidanceConfiguration?> = arrayOfNulls(size)
        }
    }
}
