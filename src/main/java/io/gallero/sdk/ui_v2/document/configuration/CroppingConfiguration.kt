/*
 * Holds the settings for a cropping screen tied to one document page and converts them between a
 * Parcelable object, a string-keyed map, JSON and separate copies. The map constructor is the
 * parsing path: the JSON constructor turns its object into a map and hands it over. Every optional
 * key that is absent falls back to the same default the primary constructor uses. toJson writes
 * each field back under the key the map constructor reads, and nested parts go through their own
 * toJson with the same config, so its output can be parsed again.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * documentUuid and pageUuid have no default, so every caller must name the page to crop; every
 * other field may be omitted.
 */
@Stable
@Immutable
@Parcelize
data class CroppingConfiguration(
    var version: String = "1.0",
    var screen: String = "CroppingConfiguration",
    var palette: Palette = Palette(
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
    ),
    var documentUuid: String,
    var pageUuid: String,
    var localization: CroppingTextLocalization = CroppingTextLocalization(),
    var appearance: CroppingAppearanceConfiguration = CroppingAppearanceConfiguration(),
    var cropping: CroppingScreenConfiguration = CroppingScreenConfiguration(),
    var documentAnalysisMode: DocumentAnalysisMode = DocumentAnalysisMode.UNFILTERED_DOCUMENT,
) : Parcelable {
    /**
     * Keys are tested with containsKey, so a key that is present but holds null is still cast and
     * fails instead of taking the default. documentUuid and pageUuid are read with getValue, which
     * throws NoSuchElementException when either is missing, and a value of the wrong type throws
     * ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        version = if (source.containsKey("version")) source["version"] as String else "1.0",
        screen = if (source.containsKey("screen")) source["screen"] as String else "CroppingConfiguration",
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>) else Palette(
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
        ),
        documentUuid = source.getValue("documentUuid") as String,
        pageUuid = source.getValue("pageUuid") as String,
        localization = if (source.containsKey("localization")) CroppingTextLocalization(source["localization"] as Map<String, Any?>) else CroppingTextLocalization(),
        appearance = if (source.containsKey("appearance")) CroppingAppearanceConfiguration(source["appearance"] as Map<String, Any?>) else CroppingAppearanceConfiguration(),
        cropping = if (source.containsKey("cropping")) CroppingScreenConfiguration(source["cropping"] as Map<String, Any?>) else CroppingScreenConfiguration(),
        documentAnalysisMode = if (source.containsKey("documentAnalysisMode")) DocumentAnalysisMode.fromJson(source["documentAnalysisMode"] as String) else DocumentAnalysisMode.UNFILTERED_DOCUMENT,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("version", version)
        put("screen", screen)
        put("palette", palette.toJson(config))
        put("documentUuid", documentUuid)
        put("pageUuid", pageUuid)
        put("localization", localization.toJson(config))
        put("appearance", appearance.toJson(config))
        put("cropping", cropping.toJson(config))
        // The analysis mode is stored in its JSON form, which the map constructor reads back
        // through DocumentAnalysisMode.fromJson.
        put("documentAnalysisMode", documentAnalysisMode.toJson())
    }

    /**
     * The palette and the three nested configurations are rebuilt through their own deepCopy and
     * clone, where the data class copy would share them by reference; strings and the enum value
     * are reused as they are.
     */
    fun clone(): CroppingConfiguration = CroppingConfiguration(
        version = version,
        screen = screen,
        palette = palette.deepCopy(),
        documentUuid = documentUuid,
        pageUuid = pageUuid,
        localization = localization.clone(),
        appearance = appearance.clone(),
        cropping = cropping.clone(),
        documentAnalysisMode = documentAnalysisMode,
    )
}
