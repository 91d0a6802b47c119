package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Stable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.PopupMenuItem
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * DataClass holding configurable values for the "more" popup menu of the Document Scan Review screen.
 *
 * @property backgroundColor The background Color of the popup menu. "?sbColorSurface" by default.
 * @property reorderPages The popup menu's "Reorder Pages" menu item. Default to:
 * - text: String = "?reviewScreenReorderPagesButtonTitle"
 * - textColor: GalleroColor = "?sbColorOnSurface"
 * - accessibilityDescription: String = "?accessibilityDescriptionReviewReorderPagesButton"
 * - iconStyle: IconStyle
 *  - color: GalleroColor = "?sbColorOnSurface"
 * @property deleteAll The popup menu's "Delete All" menu item. Default to:
 * - text: String = "?reviewScreenDeleteAllButtonTitle"
 * - textColor: GalleroColor = "?sbColorNegative"
 * - accessibilityDescription: String = "?accessibilityDescriptionReviewDeleteAllButton"
 * - iconStyle: IconStyle
 *  - color: GalleroColor = "?sbColorNegative"
 *
 */
@Stable
@Parcelize
data class ReviewMorePopupMenu(
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var reorderPages: PopupMenuItem = PopupMenuItem(
        StyledText(text = "?reviewScreenReorderPagesButtonTitle", color = GalleroColor("?sbColorOnSurface", false)),
        "?accessibilityDescriptionReviewReorderPagesButton",
        IconStyle(color = GalleroColor("?sbColorOnSurface", false))
    ),
    var deleteAll: PopupMenuItem = PopupMenuItem(
        StyledText(text = "?reviewScreenDeleteAllButtonTitle", color = GalleroColor("?sbColorNegative", false)),
        "?accessibilityDescriptionReviewDeleteAllButton",
        IconStyle(color = GalleroColor("?sbColorNegative", false))
    )
) : Parcelable {
    companion object {

        /**
         * Exposed as a static method so Java callers can get the defaults without the Kotlin
         * default arguments.
         */
        @JvmStatic
        fun default() : ReviewMorePopupMenu = ReviewMorePopupMenu()
    }

    /**
     * Keys absent from the map fall back to the same defaults as the primary constructor, so an
     * empty map gives the default menu.
     */
    constructor(source: Map<String, Any?>) : this (
        if (source.containsKey("backgroundColor")) {
            // The value must be a color string; a non-string or null value fails the cast, and the
            // resulting color always has the boolean flag set to false.
            GalleroColor(source["backgroundColor"] as String, false)
        } else GalleroColor("?sbColorSurface", false),
        if (source.containsKey("reorderPages")) {
            // The nested entry must itself be a map and is parsed by the PopupMenuItem map
            // constructor; anything else fails the cast.
            PopupMenuItem(source["reorderPages"] as Map<String, Any?>)
        } else PopupMenuItem(
            StyledText(text = "?reviewScreenReorderPagesButtonTitle", color = GalleroColor("?sbColorOnSurface", false)),
            "?accessibilityDescriptionReviewReorderPagesButton",
            IconStyle(color = GalleroColor("?sbColorOnSurface", false))
        ),
        if (source.containsKey("deleteAll")) {
            PopupMenuItem(source["deleteAll"] as Map<String, Any?>)
        } else PopupMenuItem(
            StyledText(text = "?reviewScreenDeleteAllButtonTitle", color = GalleroColor("?sbColorNegative", false)),
            "?accessibilityDescriptionReviewDeleteAllButton",
            IconStyle(color = GalleroColor("?sbColorNegative", false))
        )
    )

    /**
     * Converts the JSON object to a map and reuses the map constructor, so the same defaults and
     * casts apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Create a copy of this object
     */
    fun clone() : ReviewMorePopupMenu = ReviewMorePopupMenu(
        backgroundColor = GalleroColor(backgroundColor.value), reorderPages = reorderPages.clone(), deleteAll = deleteAll.clone()
    )

    /**
     * Writes the same keys the map constructor reads, so this output can be passed back through
     * the JSON constructor.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) : JSONObject = JSONObject().apply {
        put("backgroundColor", backgroundColor.toJson())
        put("reorderPages", reorderPages.toJson(config))
        put("deleteAll", deleteAll.toJson(config))
    }
}
