/*
 * Holds the colors, texts and button styles for the popup sheet where a user corrects a scanned
 * item count. It is Parcelable through @Parcelize. An instance can come from the primary
 * constructor's defaults, from a JSONObject, or from a map in which each missing key falls back to
 * that same default. clone builds a deep copy, and toJson writes every field back under the keys
 * the map constructor reads.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration of the popup sheet used to correct the scanned item count manually.
 */
@Parcelize
data class ManualCountEditDialog(

    /**
     * Background color of the popup sheet.
     */
    var sheetColor: GalleroColor = GalleroColor(
        "?sbColorSurface", false
    ),

    /**
     * Color of the dividers inside the popup sheet.
     */
    var dividerColor: GalleroColor = GalleroColor(
        "?sbColorOutline", false
    ),

    /**
     * Color of the overlay shown behind the popup sheet.
     */
    var modalOverlayColor: GalleroColor = GalleroColor(
        "?sbColorModalOverlay", false
    ),

    /**
     * Style of the title text shown in the popup sheet: "Update count".
     */
    var title: StyledText = StyledText(
        text = "Update count",
        color = GalleroColor("?sbColorOnSurface", false)
    ),

    /**
     * Style of the info text shown in the popup sheet: "Adjust the number of items you scanned".
     */
    var info: StyledText = StyledText(
        text = "Adjust the number of items you scanned.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),

    /**
     * Style of the "Update" button displayed in the manual counting popup sheet.
     */
    var updateButton: ButtonConfiguration = ButtonConfiguration(
        text = "Update",
        background = BackgroundStyle(
            fillColor = GalleroColor("?sbColorPrimary", false),
            strokeColor = GalleroColor("?sbColorPrimary", false),
            strokeWidth = 1.0
        ),
        foreground = ForegroundStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),

    /**
     * Style of the "Cancel" button displayed in the manual counting popup sheet.
     */
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        text = "Cancel",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            strokeWidth = 1.0
        ),
        foreground = ForegroundStyle(
            color = GalleroColor("?sbColorPrimary", false)
        )
    ),

    /**
     * Style of the "clear text" icon button of the count input field.
     */
    var clearTextButton: IconStyle = IconStyle(
        visible = true,
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    )

) : Parcelable {

    // default() returns an instance where every field has its declared default, and @JvmStatic
    // lets Java call it as ManualCountEditDialog.default().
    companion object {

        @JvmStatic
        fun default() = ManualCountEditDialog()
    }

    // Turns the JSON into a map with toMap and delegates to the map constructor, so both entry
    // points parse keys identically.
    constructor(json: JSONObject) : this(toMap(json))

    // Each field is read only if its key is present; absent keys get defaults that repeat the
    // primary constructor's, so a changed default must be edited in both places. A present key
    // whose value is null or of the wrong type makes the cast throw instead of falling back.
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor")) {
            // Color entries must be plain strings, for example "sheetColor" -> "?sbColorSurface",
            // and are wrapped with the same false flag the defaults use.
            GalleroColor(source["sheetColor"] as String, false)
        } else {
            GalleroColor("?sbColorSurface", false)
        },
        dividerColor = if (source.containsKey("dividerColor")) {
            GalleroColor(source["dividerColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) {
            GalleroColor(source["modalOverlayColor"] as String, false)
        } else {
            GalleroColor("?sbColorModalOverlay", false)
        },
        title = if (source.containsKey("title")) {
            // Nested sections must be maps, which are handed to that type's own map constructor
            // for parsing.
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            // Built fresh on each call, so instances parsed without a "title" key never share one
            // default object.
            StyledText(
                text = "Update count",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        },
        info = if (source.containsKey("info")) {
            StyledText(source["info"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "Adjust the number of items you scanned.",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            )
        },
        updateButton = if (source.containsKey("updateButton")) {
            ButtonConfiguration(source["updateButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
                text = "Update",
                background = BackgroundStyle(
                    fillColor = GalleroColor("?sbColorPrimary", false),
                    strokeColor = GalleroColor("?sbColorPrimary", false),
                    strokeWidth = 1.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            )
        },
        cancelButton = if (source.containsKey("cancelButton")) {
            ButtonConfiguration(source["cancelButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
                text = "Cancel",
                background = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 1.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor("?sbColorPrimary", false)
                )
            )
        },
        clearTextButton = if (source.containsKey("clearTextButton")) {
            IconStyle(source["clearTextButton"] as Map<String, Any?>)
        } else {
            IconStyle(
                visible = true,
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            )
        }
    )

    // Unlike the data-class copy(), which reuses the same nested references, this rebuilds each
    // color from its value with the one-argument GalleroColor constructor and clones each nested
    // style.
    fun clone() = ManualCountEditDialog(
        sheetColor = GalleroColor(sheetColor.value),
        dividerColor = GalleroColor(dividerColor.value),
        modalOverlayColor = GalleroColor(modalOverlayColor.value),
        title = title.clone(),
        info = info.clone(),
        updateButton = updateButton.clone(),
        cancelButton = cancelButton.clone(),
        clearTextButton = clearTextButton.clone()
    )

    // Colors serialize without the configuration, while nested styles receive it. The written keys
    // are the same ones the map constructor reads, so the output can be passed back through the
    // JSONObject constructor.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) =
        JSONObject().also { json ->
            json.put("sheetColor", sheetColor.toJson())
            json.put("dividerColor", dividerColor.toJson())
            json.put("modalOverlayColor", modalOverlayColor.toJson())
            json.put("title", title.toJson(config))
            json.put("info", info.toJson(config))
            json.put("updateButton", updateButton.toJson(config))
            json.put("cancelButton", cancelButton.toJson(config))
            json.put("clearTextButton", clearTextButton.toJson(config))
        }
}
