/*
 * Holds the whole configuration of the document scanning flow as nested section objects plus a
 * target document id and two start-up flags, and converts it between Map, JSONObject and Parcel
 * forms. The JSONObject constructor goes through toMap into the map constructor, which hands each
 * nested section to that section's own map constructor. toJson writes the same keys back out
 * through each section's toJson. Parcel support comes from @Parcelize, and clone builds a copy
 * whose nested sections come from their own copy methods.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.Palette
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration of the document scanning flow (camera, acknowledgement, review, cropping and
 * reorder screens). Without documentUuid a new draft document is scanned.
 */
@Stable
@Immutable
@Parcelize
data class DocumentScanningFlow(
    var version: String = "1.0",
    var screen: String = "DocumentScanningFlow",
    var palette: Palette = defaultPalette(),
    var localization: DocumentScannerTextLocalization = DocumentScannerTextLocalization(),
    var appearance: DocumentFlowAppearanceConfiguration = DocumentFlowAppearanceConfiguration(),
    var outputSettings: DocumentScannerOutputSettings = DocumentScannerOutputSettings(),
    var screens: DocumentScannerScreens = DocumentScannerScreens(),
    var documentUuid: String? = null,
    var cleanScanningSession: Boolean = true,
    var showReviewScreenOnStart: Boolean = false,
) : Parcelable {
    /**
     * Builds from a decoded map; a missing key falls back to the same default as the primary
     * constructor.
     */
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "DocumentScanningFlow",
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>) else defaultPalette(),
        localization = if (source.containsKey("localization")) DocumentScannerTextLocalization(source["localization"] as Map<String, Any?>) else DocumentScannerTextLocalization(),
        appearance = if (source.containsKey("appearance")) DocumentFlowAppearanceConfiguration(source["appearance"] as Map<String, Any?>) else DocumentFlowAppearanceConfiguration(),
        outputSettings = if (source.containsKey("outputSettings")) DocumentScannerOutputSettings(source["outputSettings"] as Map<String, Any?>) else DocumentScannerOutputSettings(),
        screens = if (source.containsKey("screens")) DocumentScannerScreens(source["screens"] as Map<String, Any?>) else DocumentScannerScreens(),
        documentUuid = source["documentUuid"] as String?,
        cleanScanningSession = if (source.containsKey("cleanScanningSession")) source["cleanScanningSession"] as Boolean else true,
        showReviewScreenOnStart = if (source.containsKey("showReviewScreenOnStart")) source["showReviewScreenOnStart"] as Boolean else false,
    )

    /**
     * Every JSONObject input goes through the map constructor, so a key absent from the JSON keeps
     * its default, and a present key holding the wrong type makes the cast there throw.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The same config is passed to every nested toJson, so one setting governs the whole tree. The
     * keys written are the ones the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("version", version)
        put("screen", screen)
        put("palette", palette.toJson(config))
        put("localization", localization.toJson(config))
        put("appearance", appearance.toJson(config))
        put("outputSettings", outputSettings.toJson(config))
        put("screens", screens.toJson(config))
        // A null documentUuid is left out rather than written as JSON null. Reading the result
        // back through the map constructor still gives null, because a map lookup of a missing key
        // returns null.
        documentUuid?.let { put("documentUuid", it) }
        put("cleanScanningSession", cleanScanningSession)
        put("showReviewScreenOnStart", showReviewScreenOnStart)
    }

    /**
     * copy() alone would share the nested section objects with the original. Each one is replaced
     * by what its own deepCopy or clone returns, while the Strings and Booleans are copied as
     * values.
     */
    fun clone(): DocumentScanningFlow = copy(
        palette = palette.deepCopy(),
        localization = localization.clone(),
        appearance = appearance.clone(),
        outputSettings = outputSettings.clone(),
        screens = screens.clone(),
    )

    /**
     * defaultPalette builds a new Palette on every call, so two flows created with defaults never
     * hold the same Palette instance.
     */
    companion object {
        // The same palette as the cropping screen's default.
        private fun defaultPalette() = Palette(
            GalleroColor("#C8193C", false),
            GalleroColor("#F5F5F5", false),
            GalleroColor("#FF3737", false),
            GalleroColor("#4EFFB4", false),
            GalleroColor("#FFCE5C", false),
            GalleroColor("#FFEDEE", false),
            GalleroColor("#F5F5F5", false),
            GalleroColor("#FFFFFF", false),
            GalleroColor("#C8193C", false),
            GalleroColor("#FFFFFF", false),
            GalleroColor("#EFEFEF", false),
            GalleroColor("#707070", false),
            GalleroColor("#000000", false),
            GalleroColor("#00000026", false),
            GalleroColor("#0000007A", false),
            GalleroColor("#000000A3", false),
        )
    }
}
