/*
 * Holds the styling and behaviour settings for an intro screen (image, colours, title, explanation
 * text, done button and whether it opens by itself) as a mutable data class. It can be built with
 * Kotlin defaults, from a string-keyed map, or from a JSONObject that is first turned into such a
 * map. toJson writes the same eight keys that the map constructor reads, so a JSON object written
 * by toJson can be passed back into the JSONObject constructor. The Parcelable part writes the
 * fields in a fixed order that CREATOR reads back in the same order.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * Configuration of the intro screen for document data extraction.
 * @property image Intro screen image configuration.
 * @property backgroundColor Background color of the intro screen. Default value: `?sbColorSurface`
 * @property dividerColor Divider color between the text and the button on intro screen. Default value: `?sbColorOutline`
 * @property handlerColor Handler color on the intro screen. Default value: `?sbColorOutline`
 * @property showAutomatically Controls whether the document data extractor intro screen should be shown automatically when the document data extractor
 * screen is opened. Default value: `false`
 * @property title Title of the intro screen, with styles. Default: `?introScreenTitle` with on surface `?sbColorOnSurface` color.
 * @property explanation Explanation of the intro screen, with styles. Default: `?introScreenText` with on surface `?sbColorOnSurface` color.
 * @property doneButton Done button with style.
 * Default:
 *   - Text: `?introScreenDoneButton`
 *   - Content description: `?accessibilityDescriptionIntroScreenDoneButton`
 *   - Background style:
 *     - Border color: `#00000000`
 *     - Background color: `?sbColorPrimary`
 *   - Foreground style:
 *     - Foreground color: `?sbColorOnPrimary`
 */
data class DocumentDataExtractorIntroScreenConfiguration(
    var image: DocumentDataExtractorIntroImage = DocumentDataIntroDefaultImage(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var showAutomatically: Boolean = false,
    var title: StyledText = StyledText(
        text = "?introScreenTitle",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
    var explanation: StyledText = StyledText(
        text = "?introScreenText",
        color = GalleroColor("?sbColorOnSurface", false),
    ),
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
    ),
) : Parcelable {

    /**
     * Each key is checked with containsKey, and a missing key falls back to the same default as
     * the primary constructor. A present key is cast directly, so a null or wrongly typed value
     * makes the cast throw instead of using the default. For example, a map holding only
     * showAutomatically=true gives an instance with every other field at its default.
     */
    constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image")) DocumentDataExtractorIntroImage(source["image"] as Map<String, Any?>) else DocumentDataIntroDefaultImage(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor(
            "?sbColorOutline", false
        ),
        handlerColor = if (source.containsKey("handlerColor")) GalleroColor(source["handlerColor"] as String, false) else GalleroColor(
            "?sbColorOutline", false
        ),
        showAutomatically = if(source.containsKey("showAutomatically")) source["showAutomatically"] as Boolean else false,
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
            text = "?introScreenTitle",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        explanation = if (source.containsKey("explanation")) StyledText(source["explanation"] as Map<String, Any?>) else StyledText(
            text = "?introScreenText",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        doneButton = if (source.containsKey("doneButton")) ButtonConfiguration(source["doneButton"] as Map<String, Any?>) else ButtonConfiguration(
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
     * Goes through toMap, so the JSON key names and value types must follow the same rules as the
     * map constructor.
     */
    constructor(json: JSONObject): this(json.toMap())

    /**
     * Builds a new instance in which no field refers to the same object as this one, so changing
     * the copy's nested objects leaves the original unchanged.
     */
    fun deepCopy(): DocumentDataExtractorIntroScreenConfiguration {
        // The colour fields are rebuilt from their value alone with the one-argument GalleroColor
        // constructor. The image, texts and button are copied through their own clone methods.
        return DocumentDataExtractorIntroScreenConfiguration(
            image = image.clone(),
            backgroundColor = GalleroColor(backgroundColor.value),
            dividerColor = GalleroColor(dividerColor.value),
            handlerColor = GalleroColor(handlerColor.value),
            showAutomatically = showAutomatically,
            title = title.clone(),
            explanation = explanation.clone(),
            doneButton = doneButton.clone(),
        )
    }

    /**
     * The config is passed on to the nested image, text and button objects, but the colours are
     * written with their own toJson, which takes no config.
     */
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ) : JSONObject {
        // The key names here must stay the same as the ones the map constructor looks up, or a
        // JSON round trip would quietly drop those fields back to their defaults.
        return JSONObject().apply {
            put("image", image.toJson(config))
            put("backgroundColor", backgroundColor.toJson())
            put("dividerColor", dividerColor.toJson())
            put("handlerColor", handlerColor.toJson())
            put("showAutomatically", showAutomatically)
            put("title", title.toJson(config))
            put("explanation", explanation.toJson(config))
            put("doneButton", doneButton.toJson(config))
        }
    }

    /**
     * Java callers reach these members as static members of the class.
     */
    companion object {
        /**
         * Each call returns a new instance, so callers can change the result without affecting any
         * other configuration.
         */
        @JvmStatic
        fun default(): DocumentDataExtractorIntroScreenConfiguration = DocumentDataExtractorIntroScreenConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentDataExtractorIntroScreenConfiguration> =
            object : Parcelable.Creator<DocumentDataExtractorIntroScreenConfiguration> {
                // Fields are read in the exact order writeToParcel writes them. Reordering either
                // side would hand values to the wrong fields or fail the cast.
                override fun createFromParcel(`in`: Parcel): DocumentDataExtractorIntroScreenConfiguration {
                    // Every parcelable field is read with this class's class loader. The !! throws
                    // if the parcel holds null where a value is expected.
                    return DocumentDataExtractorIntroScreenConfiguration(
                        image = `in`.readParcelable(DocumentDataExtractorIntroScreenConfiguration::class.java.classLoader)!!,
                        backgroundColor = `in`.readParcelable(DocumentDataExtractorIntroScreenConfiguration::class.java.classLoader)!!,
                        dividerColor = `in`.readParcelable(DocumentDataExtractorIntroScreenConfiguration::class.java.classLoader)!!,
                        handlerColor = `in`.readParcelable(DocumentDataExtractorIntroScreenConfiguration::class.java.classLoader)!!,
                        showAutomatically = `in`.readInt() != 0,
                        title = `in`.readParcelable(DocumentDataExtractorIntroScreenConfiguration::class.java.classLoader)!!,
                        explanation = `in`.readParcelable(DocumentDataExtractorIntroScreenConfiguration::class.java.classLoader)!!,
                        doneButton = `in`.readParcelable(DocumentDataExtractorIntroScreenConfiguration::class.java.classLoader)!!
                    )
                }

                // Gives an array of the requested size with every slot set to null, which the
                // Parcelable contract allows.
                override fun newArray(size: Int): Array<DocumentDataExtractorIntroScreenConfiguration?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Zero marks that the parcel holds no special objects, such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order is a contract with createFromParcel: image, the three colours, the flag,
     * title, explanation, then the done button.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(image, flags)
        dest.writeParcelable(backgroundColor, flags)
        dest.writeParcelable(dividerColor, flags)
        dest.writeParcelable(handlerColor, flags)
        // The flag is stored as an int, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        dest.writeInt(if (showAutomatically) 1 else 0)
        dest.writeParcelable(title, flags)
        dest.writeParcelable(explanation, flags)
        // The done button is written last, matching its place as the final read in
        // createFromParcel.
        dest.writeParcelable(doneButton, flags)
    }
}
