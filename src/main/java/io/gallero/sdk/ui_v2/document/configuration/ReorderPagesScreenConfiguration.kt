/*
 * Holds the styling for a page-reordering screen: top bar buttons and title, background color,
 * user guidance and page text. An instance can come from the defaults, from a key/value map or
 * JSON object where each absent key falls back to its default, or from a parcel. writeToParcel and
 * Creator must handle the six fields in one fixed order. clone and toJson walk the same fields,
 * rebuilding or serializing each nested object.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import org.json.JSONException
import org.json.JSONObject

/**
 * The defaults here are repeated verbatim in the map constructor. A change to one default must be
 * made in both places, or default_() and a map lacking that key will disagree.
 */
data class ReorderPagesScreenConfiguration(
/** Top bar cancel button ([ButtonConfiguration], `"?reorderTopBarCancelButtonTitle"` as default). */
var topBarBackButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?reorderTopBarCancelButtonTitle",
        "?accessibilityDescriptionReorderTopBarCancelButton",
        BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
        ),
        ForegroundStyle(
                true,
                GalleroColor("?sbColorOnPrimary", false),
                false
        )
),

/** Top bar title view ([StyledText], `"?reorderPageTitle"` as default). */
var topBarTitle: StyledText = StyledText(text = "?reorderPageTitle",
        color = GalleroColor("?sbColorOnPrimary", false)),
/** Top bar confirmation button ([ButtonConfiguration], `"?reorderTopBarConfirmButtonTitle"` as default). */
var topBarConfirmButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "?reorderTopBarConfirmButtonTitle",
        "?accessibilityDescriptionReorderTopBarConfirmButton",
        BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
        ),
        ForegroundStyle(
                true,
                GalleroColor("?sbColorOnPrimary", false),
                false
        )
),

/** Background color. */
var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),

/** User guidance. */
var guidance: UserGuidanceConfiguration = UserGuidanceConfiguration(
        title = StyledText(
                text = "?reorderPageGuidanceTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
        ),
        background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("?sbColorSurfaceLow", false),
                0.0
        )
),


/** Page text styling. */
var pageTextStyle: StyledText = StyledText(
        text = "?reorderPageText",
        color = GalleroColor("?sbColorOnSurface", false)
)
) : Parcelable {

// default_ gives Java callers a static factory for an all-defaults instance. CREATOR is a static
// field so the Android parcel machinery can find it.
companion object {
    @JvmStatic
    fun default_(): ReorderPagesScreenConfiguration {
        return ReorderPagesScreenConfiguration()
    }

    @JvmField
    val CREATOR: Parcelable.Creator<ReorderPagesScreenConfiguration> = Creator()

}

class Creator : Parcelable.Creator<ReorderPagesScreenConfiguration> {

    /**
     * Reads the six nested parcelables in the same order writeToParcel writes them. The non-null
     * assertions mean a parcel holding null in any slot throws instead of producing a partial
     * object.
     */
    override fun createFromParcel(parcel: Parcel): ReorderPagesScreenConfiguration {
        // Passes this class's loader so the nested parcelable types can be resolved while
        // unmarshalling.
        val cl = ReorderPagesScreenConfiguration::class.java.classLoader
        return ReorderPagesScreenConfiguration(
                topBarBackButton = parcel.readParcelable<ButtonConfiguration>(cl)!!,
                topBarTitle = parcel.readParcelable<StyledText>(cl)!!,
                topBarConfirmButton = parcel.readParcelable<ButtonConfiguration>(cl)!!,
                backgroundColor = parcel.readParcelable<GalleroColor>(cl)!!,
                guidance = parcel.readParcelable<UserGuidanceConfiguration>(cl)!!,
                pageTextStyle = parcel.readParcelable<StyledText>(cl)!!
        )
    }

    override fun newArray(size: Int): Array<ReorderPagesScreenConfiguration?> {
        return arrayOfNulls(size)
    }

}

// Builds each field on its own: when the key is present its value is converted, and otherwise the
// field takes the same default as the primary constructor. For example, a map holding only
// "backgroundColor" to "#FF0000" gives GalleroColor("#FF0000", false), with every other field at
// its default. The branch depends only on whether the key is present. A key mapped to null, or to
// a value of another type, fails the cast and throws instead of falling back.
constructor(source: Map<String, Any?>) : this(
        topBarBackButton = if (source.containsKey("topBarBackButton"))
            ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>)
        else ButtonConfiguration(
                true,
                "?reorderTopBarCancelButtonTitle",
                "?accessibilityDescriptionReorderTopBarCancelButton",
                BackgroundStyle(
                        GalleroColor("#00000000", false),
                        GalleroColor("#00000000", false),
                        0.0
                ),
                ForegroundStyle(
                        true,
                        GalleroColor("?sbColorOnPrimary", false),
                        false
                )
        ),
        topBarTitle = if (source.containsKey("topBarTitle"))
            StyledText(source["topBarTitle"] as Map<String, Any?>)
        else StyledText(text = "?reorderPageTitle",
                color = GalleroColor("?sbColorOnPrimary", false)),
        topBarConfirmButton = if (source.containsKey("topBarConfirmButton"))
            ButtonConfiguration(source["topBarConfirmButton"] as Map<String, Any?>)
        else ButtonConfiguration(
                true,
                "?reorderTopBarConfirmButtonTitle",
                "?accessibilityDescriptionReorderTopBarConfirmButton",
                BackgroundStyle(
                        GalleroColor("#00000000", false),
                        GalleroColor("#00000000", false),
                        0.0
                ),
                ForegroundStyle(
                        true,
                        GalleroColor("?sbColorOnPrimary", false),
                        false
                )
        ),
        backgroundColor = if (source.containsKey("backgroundColor"))
            GalleroColor(source["backgroundColor"] as String, false)
        else GalleroColor("?sbColorOutline", false),
        guidance = if (source.containsKey("guidance"))
            UserGuidanceConfiguration(source["guidance"] as Map<String, Any?>)
        else UserGuidanceConfiguration(
                title = StyledText(
                        text = "?reorderPageGuidanceTitle",
                        color = GalleroColor("?sbColorOnPrimary", false)
                ),
                background = BackgroundStyle(
                        GalleroColor("#00000000", false),
                        GalleroColor("?sbColorSurfaceLow", false),
                        0.0
                )
        ),
        pageTextStyle = if (source.containsKey("pageTextStyle"))
            StyledText(source["pageTextStyle"] as Map<String, Any?>)
        else StyledText(
                text = "?reorderPageText",
                color = GalleroColor("?sbColorOnSurface", false)
        )
)

// Flattens the JSON object with toMap and reuses the map constructor, so the same per-key defaults
// and casts apply.
constructor(json: JSONObject) : this(toMap(json))

override fun describeContents(): Int = 0

// This write order is a contract with Creator.createFromParcel. Adding, removing or reordering a
// field needs the same change there, or every later field is read from the wrong slot.
override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(topBarBackButton, flags)
    dest.writeParcelable(topBarTitle, flags)
    dest.writeParcelable(topBarConfirmButton, flags)
    dest.writeParcelable(backgroundColor, flags)
    dest.writeParcelable(guidance, flags)
    dest.writeParcelable(pageTextStyle, flags)
}

// Clones the nested objects through their own clone methods. The color is rebuilt from its value
// alone through GalleroColor's one-argument constructor.
fun clone(): ReorderPagesScreenConfiguration = ReorderPagesScreenConfiguration(
        topBarBackButton = topBarBackButton.clone(),
        topBarTitle = topBarTitle.clone(),
        topBarConfirmButton = topBarConfirmButton.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        guidance = guidance.clone(),
        pageTextStyle = pageTextStyle.clone())

// Writes each field under the same key the map constructor reads and passes config down to the
// nested objects. The color's toJson takes no configuration.
@Throws(JSONException::class)
fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val map = JSONObject()
    map.put("topBarBackButton", topBarBackButton.toJson(config))
    map.put("topBarTitle", topBarTitle.toJson(config  ))
    map.put("topBarConfirmButton", topBarConfirmButton.toJson(config))
    map.put("backgroundColor", backgroundColor.toJson())
    map.put("guidance", guidance.toJson(config))
    map.put("pageTextStyle", pageTextStyle.toJson(config))

    return map
}

}
