package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * Configuration for the MRZ Scanner introduction screen.
 *
 * This screen serves as the introduction to the Scanner functionality,
 * providing visual content and information before the user begins scanning.
 *
 * Visual Example:
 * +----------------------------------------+
 * |                                        |
 * |             [Image Area]               |  <- image
 * |                                        |
 * +----------------------------------------+
 * | [Title]                                |  <- title
 * +----------------------------------------+
 * | [Explanation]                          |  <- explanation
 * +----------------------------------------+
 * |           [Done]                       |  <- doneButton
 * +----------------------------------------+
 *
 * You can customize:
 * - Image shown above the text
 * - Text content and styling for heading and explanation
 * - Background, divider and handler colors
 * - Button appearance
 *
 * The [showAutomatically] flag (default: false) controls automatic display.
 *
 * @property image Introduction image
 * @property backgroundColor Background color of the screen
 * @property dividerColor Color of the divider line
 * @property handlerColor Color of the handler
 * @property showAutomatically Whether the screen is shown automatically
 * @property title Heading text styling
 * @property explanation Description text styling explaining how to use the scanner
 * @property doneButton Completion button that dismisses the intro
 */
@Parcelize
data class MrzScannerIntroScreenConfiguration(
    var image: MrzScannerIntroImage = MrzIntroDefaultImage(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var showAutomatically: Boolean = false,
    var title: StyledText = StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var explanation: StyledText = StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false)),
    var doneButton: ButtonConfiguration = ButtonConfiguration(
        text = "?introScreenDoneButton",
        accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("?sbColorPrimary", false),
            0.0
        ),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
    )
) : Parcelable {

    /**
     * Creates a MrzScannerIntroScreenConfiguration from a JSON object.
     *
     * Missing properties use their defaults.
     *
     * @param json JSON object containing the serialized configuration
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Creates a MrzScannerIntroScreenConfiguration from a map representation.
     *
     * Missing properties use their defaults.
     *
     * @param source Map containing the serialized configuration
     */
    constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image")) MrzScannerIntroImage(source["image"] as Map<String, Any?>) else MrzIntroDefaultImage(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        handlerColor = if (source.containsKey("handlerColor")) GalleroColor(source["handlerColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        showAutomatically = if (source.containsKey("showAutomatically")) source["showAutomatically"] as Boolean else false,
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false)),
        explanation = if (source.containsKey("explanation")) StyledText(source["explanation"] as Map<String, Any?>) else StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false)),
        doneButton = if (source.containsKey("doneButton")) ButtonConfiguration(source["doneButton"] as Map<String, Any?>) else ButtonConfiguration(
            text = "?introScreenDoneButton",
            accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("?sbColorPrimary", false),
                0.0
            ),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
        )
    )

    /**
     * Creates a copy of this configuration.
     *
     * All nested configuration objects are also cloned.
     *
     * @return A new instance with the same property values
     */
    fun clone(): MrzScannerIntroScreenConfiguration = MrzScannerIntroScreenConfiguration(
        image = image.clone(),
        backgroundColor = GalleroColor(this.backgroundColor.value),
        dividerColor = GalleroColor(this.dividerColor.value),
        handlerColor = GalleroColor(this.handlerColor.value),
        showAutomatically = this.showAutomatically,
        title = title.clone(),
        explanation = explanation.clone(),
        doneButton = doneButton.clone(),
    )

    /**
     * Converts this configuration to a JSON object.
     *
     * Serializes all properties including nested objects. The JSON object can be
     * deserialized back using the JSONObject constructor.
     *
     * @param config Configuration options for serialization behavior
     * @return JSON object representation of this configuration
     */
    @Throws(JSONException::class)
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Keys written here match the keys read by the map constructor, so the result round-trips
        // through the JSON constructor. Nested objects receive the same config, while the colors
        // serialize without it.
        put("image", image.toJson(config))
        // The qualified receiver is needed because inside apply an unqualified name would resolve
        // against the JSONObject first; the colors are written through their own toJson rather
        // than as raw strings.
        put("backgroundColor", this@MrzScannerIntroScreenConfiguration.backgroundColor.toJson())
        put("dividerColor", this@MrzScannerIntroScreenConfiguration.dividerColor.toJson())
        put("handlerColor", this@MrzScannerIntroScreenConfiguration.handlerColor.toJson())
        // Written as a plain boolean, which the map constructor reads back with a direct Boolean
        // cast; a string such as "true" in the source would fail that cast.
        put("showAutomatically", this@MrzScannerIntroScreenConfiguration.showAutomatically)
        put("title", title.toJson(config))
        put("explanation", explanation.toJson(config))
        // Every property is always written, even when it equals its default, so a parsed copy
        // never falls back to defaults that might differ from the values here.
        put("doneButton", doneButton.toJson(config))
    }

    /**
     * default() only calls the no-argument constructor, so it gives the same values as the
     * parameter defaults, for example showAutomatically false and a transparent "#00000000" button
     * background with zero-width border.
     */
    companion object {
        /**
         * Gets the default configuration for the MRZ scanner intro screen.
         *
         * @return Default MrzScannerIntroScreenConfiguration instance
         */
        @JvmStatic
        fun default(): MrzScannerIntroScreenConfiguration = MrzScannerIntroScreenConfiguration()
    }
}
