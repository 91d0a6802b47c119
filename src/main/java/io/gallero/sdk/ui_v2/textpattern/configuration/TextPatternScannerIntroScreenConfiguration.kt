package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Every property is mutable and defaults to the same values that the map constructor falls back
 * to, so both sets of defaults must be kept in step.
 */
@Parcelize
data class TextPatternScannerIntroScreenConfiguration(
    /** The image displayed when the Intro Screen is enabled. */
    var image: TextPatternScannerIntroImage = TextPatternIntroGeneralField(),

    /** Background color of the Intro Screen. */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),

    /** Divider color of the Intro Screen. */
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    /** Color of the Intro Screen handler. */
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    /** Whether the Intro Screen is shown automatically. */
    var showAutomatically: Boolean = false,

    /** Configuration options of the Intro Screen Title */
    var title: StyledText = StyledText(
        text = "?introScreenTitle",
        color = GalleroColor("?sbColorOnSurface", false)
    ),

    /** Configuration options of the Intro Screen Text */
    var explanation: StyledText = StyledText(
        text = "?introScreenText",
        color = GalleroColor("?sbColorOnSurface", false)
    ),

    /** Configuration of the Intro Screen done button. */
    var doneButton: ButtonConfiguration = ButtonConfiguration(
        text = "?introScreenDoneButton",
        accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("?sbColorPrimary", false),
            0.0
        ),
        foreground = ForegroundStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    )
) : Parcelable {

    /**
     * @suppress
     */
    companion object {
        /**
         * Creates a [TextPatternScannerIntroScreenConfiguration] instance and fills it with default values.
         *
         * @return A new instance of [TextPatternScannerIntroScreenConfiguration].
         */
        @JvmStatic
        fun default(): TextPatternScannerIntroScreenConfiguration = TextPatternScannerIntroScreenConfiguration()
    }

    /**
     * Each key is checked with containsKey, not for null, so a key present with a null value is
     * cast, not defaulted; the casts throw on a null or wrong type. Keys not listed here are
     * ignored.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("image")) TextPatternScannerIntroImage(source["image"] as Map<String, Any?>)
        else TextPatternIntroGeneralField(),

        if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false)
        else GalleroColor("?sbColorSurface", false),

        if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false)
        else GalleroColor("?sbColorOutline", false),

        if (source.containsKey("handlerColor")) GalleroColor(source["handlerColor"] as String, false)
        else GalleroColor("?sbColorOutline", false),

        if (source.containsKey("showAutomatically")) source["showAutomatically"] as Boolean
        else false,

        if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>)
        else StyledText(
            text = "?introScreenTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),

        if (source.containsKey("explanation")) StyledText(source["explanation"] as Map<String, Any?>)
        else StyledText(
            text = "?introScreenText",
            color = GalleroColor("?sbColorOnSurface", false)
        ),

        if (source.containsKey("doneButton")) ButtonConfiguration(source["doneButton"] as Map<String, Any?>)
        else ButtonConfiguration(
            text = "?introScreenDoneButton",
            accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("?sbColorPrimary", false),
                0.0
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        )
    )

    /**
     * The JSON object is flattened with toMap first, so JSON input follows the same defaulting and
     * cast rules as the map constructor.
     */
    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Creates a deep copy of the current instance of [TextPatternScannerIntroScreenConfiguration].
     *
     * @return A cloned instance of [TextPatternScannerIntroScreenConfiguration].
     */
    fun clone(): TextPatternScannerIntroScreenConfiguration = TextPatternScannerIntroScreenConfiguration(
        image = image.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        dividerColor = GalleroColor(dividerColor.value),
        handlerColor = GalleroColor(handlerColor.value),
        showAutomatically = showAutomatically,
        title = title.clone(),
        explanation = explanation.clone(),
        doneButton = doneButton.clone()
    )

    /**
     * Converts the current instance of [TextPatternScannerIntroScreenConfiguration] to a JSON object.
     *
     * @param config An optional [ToJsonConfiguration] object to define the SDK version this
     * object's JSON should be compatible with.
     *
     * @return JSON object representing the current instance of [TextPatternScannerIntroScreenConfiguration].
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Each key written here matches the key the map constructor reads, so the output of toJson
        // can be fed back through the JSON constructor.
        put("image", image.toJson(config))
        // The colours are written without the config, unlike the nested objects below, so their
        // output does not vary with the requested compatibility.
        put("backgroundColor", backgroundColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("handlerColor", handlerColor.toJson())
        put("showAutomatically", showAutomatically)
        put("title", title.toJson(config))
        put("explanation", explanation.toJson(config))
        put("doneButton", doneButton.toJson(config))
    }
}
