/*
 * Groups the settings for a user-guidance element made of an icon and a text title on a
 * background, with each part held in its own style object. Parsing, cloning, JSON output and
 * parceling all go through the same four fields in the same order: visible, icon, title,
 * background. Each child is handed to that child's own method of the same kind. The Parcel layout
 * is the children's layouts written one after another, so it depends on each child reading back
 * exactly what it wrote.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

data class IconUserGuidanceConfiguration(

    /**
     * Icon container is visible or not.
     */
    var visible: Boolean = true,

    /**
     * Control icon styling.
     */
    var icon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),

    /**
     * Control user guidance text.
     */
    var title: StyledText = StyledText(color = GalleroColor("?sbColorOnPrimary", false)),

    /**
     * Control background styling.
     */
    var background: BackgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceLow", false))

): Parcelable {

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Nested values are cast to maps, so the source must already hold maps, not JSONObjects, under
     * icon, title and background. The fallbacks repeat the property defaults and must be kept in
     * step with them.
     */
    constructor(source: Map<String, Any?>) : this (
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceLow", false))
    )

    /**
     * Each child is copied through its own clone, so no style object is passed along from this
     * configuration.
     */
    fun clone(): IconUserGuidanceConfiguration{
        return IconUserGuidanceConfiguration(visible, icon.clone(), title.clone(), background.clone())
    }

    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().also {
            it.put("visible", visible)
            // The same config is handed to every child, unlike visible, which is written directly.
            it.put("icon", icon.toJson(config))
            it.put("title", title.toJson(config))
            it.put("background", background.toJson(config))
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        icon.writeToParcel(dest, flags)
        title.writeToParcel(dest, flags)
        background.writeToParcel(dest, flags)
    }

    class ParcelCreator: Parcelable.Creator<IconUserGuidanceConfiguration> {
        /**
         * Reads the children in the order writeToParcel wrote them, and each child CREATOR picks
         * up the parcel where the previous one stopped.
         */
        override fun createFromParcel(parcel: Parcel): IconUserGuidanceConfiguration {
            return IconUserGuidanceConfiguration(
                visible = parcel.readInt() != 0,
                icon = IconStyle.CREATOR.createFromParcel(parcel),
                title = StyledText.CREATOR.createFromParcel(parcel),
                background = BackgroundStyle.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<IconUserGuidanceConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IconUserGuidanceConfiguration> = ParcelCreator()

        @JvmStatic
        fun default_(): IconUserGuidanceConfiguration {
            return IconUserGuidanceConfiguration()
        }
    }
}
