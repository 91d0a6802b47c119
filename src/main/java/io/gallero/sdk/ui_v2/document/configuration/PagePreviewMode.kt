/*
 * Configures the PreviewButton variant tagged PagePreviewMode through three properties: an
 * accessibility text, a placeholder colour and a badge style for the page counter. Values come
 * from the primary constructor's defaults, from a map or JSON object whose missing keys fall back
 * to those same defaults, or from a Parcel. toJson, writeToParcel and clone each cover all three
 * properties. A change to the property list therefore has to be repeated in each of them and in
 * the map constructor.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONObject

data class PagePreviewMode(
    /**
     * An optional accessibility description to improve accessibility experience
     */
    var accessibilityDescription: String = "?accessibilityDescriptionCameraPreviewButton",
    /**
     * the color of the placeholder when page preview has no image yet
     */
    var imagePlaceholderColor: GalleroColor = GalleroColor("?sbColorOnSurfaceVariant", false),
    /**
     * Style used for page counter badge
     */
    var pageCounter: BadgeStyle =
        BadgeStyle(
            visible = true,
            background = BackgroundStyle(
                strokeColor = GalleroColor("?sbColorSurface", false),
                fillColor = GalleroColor("?sbColorSurface", false)
            ),
            foregroundColor = GalleroColor("?sbColorPrimary", false)
        )
) : PreviewButton(), Parcelable {
    override val _type: String = "PagePreviewMode"

    /**
     * Each key is checked on its own. An absent key takes the default, while a present one is cast
     * directly, so a null or wrongly typed value throws instead of falling back.
     * imagePlaceholderColor is read from a String and pageCounter from a nested map.
     */
    internal constructor(source: Map<String, Any?>) : this(
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "?accessibilityDescriptionCameraPreviewButton",
        imagePlaceholderColor = if (source.containsKey("imagePlaceholderColor")) GalleroColor(source["imagePlaceholderColor"] as String, false) else GalleroColor("?sbColorOnSurfaceVariant", false),
        pageCounter = if (source.containsKey("pageCounter")) BadgeStyle(source["pageCounter"] as Map<String, Any?>) else BadgeStyle(
            visible = true,
            background = BackgroundStyle(
                strokeColor = GalleroColor("?sbColorSurface", false),
                fillColor = GalleroColor("?sbColorSurface", false)
            ),
            foregroundColor = GalleroColor("?sbColorPrimary", false)
        )
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Creates a new GalleroColor from the current value and calls clone on pageCounter instead of
     * reusing the references. The immutable string is shared as is.
     */
    override fun clone(): PagePreviewMode =
        PagePreviewMode(
            accessibilityDescription = accessibilityDescription,
            imagePlaceholderColor = GalleroColor(imagePlaceholderColor.value),
            pageCounter = pageCounter.clone()
        )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put(("_type"), "PagePreviewMode")
        put(("accessibilityDescription"), accessibilityDescription)
        // Only pageCounter receives config; the colour is written through its own no-argument
        // toJson.
        put(("imagePlaceholderColor"), imagePlaceholderColor.toJson())
        put(("pageCounter"), pageCounter.toJson(config))
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the reads in createFromParcel: string, then colour, then
        // badge.
        dest.writeString(accessibilityDescription)
        dest.writeParcelable(imagePlaceholderColor, flags)
        dest.writeParcelable(pageCounter, flags)
    }

    class Creator : Parcelable.Creator<PagePreviewMode> {

        override fun createFromParcel(parcel: Parcel): PagePreviewMode =
            PagePreviewMode(
                accessibilityDescription = parcel.readString()!!,
                imagePlaceholderColor = parcel.readParcelable(PagePreviewMode::class.java.classLoader)!!,
                pageCounter = parcel.readParcelable(PagePreviewMode::class.java.classLoader)!!
            )

        override fun newArray(size: Int): Array<PagePreviewMode?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PagePreviewMode> = Creator()

        @JvmStatic
        fun default(): PagePreviewMode =
            PagePreviewMode()
    }
}
