/*
 * Holds the settings for an intro screen as a mutable data class and moves them between three
 * forms: a string-keyed map or JSONObject read by the secondary constructors, a JSONObject written
 * by toJson, and an Android Parcel written by writeToParcel and read back by the nested Creator.
 * The map constructor repeats the primary constructor's defaults, so a key left out of the map
 * yields the same value as an argument left out of a direct call.
 */
package io.gallero.sdk.ui_v2.vin.configuration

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
 * Configuration for the Vin Scanner intro screen.
 */
data class VinScannerIntroScreenConfiguration(

    /**
     * The image of the intro screen
     */
    var image: VinScannerIntroImage = VinIntroDefaultImage (),
    /**
     * Sets the background color for the screen.
     */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    /**
     * Sets the color for the horizontal divider's line.
     */
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /**
     * Sets the color for the drag handler.
     */
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /**
     * Whether the intro screen is shown automatically.
     */
    var showAutomatically: Boolean = false,

    /**
     * Sets title style.
     */
    var title: StyledText = StyledText(
      text = "?introScreenTitle",
      color = GalleroColor("?sbColorOnSurface", false)
    ),

    /**
     * Sets explanation style.
     */
    var explanation: StyledText = StyledText(
      text = "?introScreenText",
      color = GalleroColor("?sbColorOnSurface", false)
    ),

    /**
     * Done button configuration.
     */
    var doneButton: ButtonConfiguration = ButtonConfiguration(
      text = "?introScreenDoneButton",
      accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
      background = BackgroundStyle(
        GalleroColor(
          "#00000000", false
        ), GalleroColor("?sbColorPrimary", false), 0.0
      ),
      foreground = ForegroundStyle(
        color = GalleroColor(
          "?sbColorOnPrimary", false
        )
      )
    ),
) : Parcelable {

    /**
     * Each field takes the map value when its key is present and otherwise the primary
     * constructor's default; for example, a map holding only "showAutomatically" to true gives the
     * default colors, texts and button with showAutomatically true. A present key must hold the
     * expected type (a String for colors, a Boolean, or a nested map), since a null or other value
     * fails the cast and throws; unknown keys are ignored.
     */
    constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image")) VinScannerIntroImage.invoke(
            source["image"] as Map<String, Any?>
        ) else VinIntroDefaultImage(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(
            source["backgroundColor"] as String, false
        ) else GalleroColor("?sbColorSurface", false),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(
            source["dividerColor"] as String, false
        ) else GalleroColor("?sbColorOutline", false),
        handlerColor = if (source.containsKey("handlerColor")) GalleroColor(
            source["handlerColor"] as String, false
        ) else GalleroColor("?sbColorOutline", false),
        showAutomatically = if (source.containsKey("showAutomatically")) source["showAutomatically"] as Boolean else false,
        title = if (source.containsKey("title")) StyledText(
            source["title"] as Map<String, Any?>
        ) else StyledText(
            text = "?introScreenTitle",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        explanation = if (source.containsKey("explanation")) StyledText(
            source["explanation"] as Map<String, Any?>
        ) else StyledText(
            text = "?introScreenText",
            color = GalleroColor("?sbColorOnSurface", false),
        ),
        doneButton = if (source.containsKey("doneButton")) ButtonConfiguration(
            source["doneButton"] as Map<String, Any?>
        ) else ButtonConfiguration(
            text = "?introScreenDoneButton",
            accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
            background = BackgroundStyle(
                GalleroColor(
                    "#00000000", false
                ),
                GalleroColor(
                    "?sbColorPrimary", false
                ),
                0.0,
            ),
            foreground = ForegroundStyle(
                color = GalleroColor(
                    "?sbColorOnPrimary", false
                ),
            )
        )
    )

    /**
     * Turns the JSON object into a map with toMap and delegates, so the map constructor's key
     * rules and defaults apply unchanged.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The colors become new GalleroColor objects built from each stored value, so they are not
     * shared with this instance; image, texts and button come from their own clone calls.
     */
    fun deepCopy(): VinScannerIntroScreenConfiguration = VinScannerIntroScreenConfiguration(
      image = image.clone(),
      backgroundColor = GalleroColor(backgroundColor.value),
      dividerColor = GalleroColor(dividerColor.value),
      handlerColor = GalleroColor(handlerColor.value),
      showAutomatically = showAutomatically,
      title = title.clone(),
      explanation = explanation.clone(),
      doneButton = doneButton.clone(),
    )

    /**
     * Uses the same keys the map constructor reads; colors are written through their own toJson
     * without the config, while the nested objects receive it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
      put("image", image.toJson(config))
        put("backgroundColor", backgroundColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("handlerColor", handlerColor.toJson())
        put("showAutomatically", showAutomatically)
        put("title", title.toJson(config))
        put("explanation", explanation.toJson(config))
        put("doneButton", doneButton.toJson(config))
    }

    /**
     * Returns 0, flagging no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in Creator.createFromParcel, since reordering
     * either side shifts every later read; the Boolean is written as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(image, flags)
        dest.writeParcelable(backgroundColor, flags)
        dest.writeParcelable(dividerColor, flags)
        dest.writeParcelable(handlerColor, flags)
        dest.writeInt(if (showAutomatically) 1 else 0)
        dest.writeParcelable(title, flags)
        dest.writeParcelable(explanation, flags)
        dest.writeParcelable(doneButton, flags)
    }

      companion object {
        /**
         * Android looks up a Parcelable's creator through a static field named CREATOR, which
         * JvmField exposes on the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VinScannerIntroScreenConfiguration> = Creator()

        /**
         * JvmStatic lets Java callers use this as a static method; it returns an instance with
         * every field at its default.
         */
        @JvmStatic
        fun default(): VinScannerIntroScreenConfiguration {
            return VinScannerIntroScreenConfiguration()
        }
    }

    class Creator : Parcelable.Creator<VinScannerIntroScreenConfiguration> {
        /**
         * Reads each nested Parcelable with this class's class loader; a null read makes the !!
         * throw, and any nonzero int gives showAutomatically true.
         */
        override fun createFromParcel(parcel: Parcel): VinScannerIntroScreenConfiguration {
            return VinScannerIntroScreenConfiguration(
                image = parcel.readParcelable(VinScannerIntroScreenConfiguration::class.java.classLoader)!!,
                backgroundColor = parcel.readParcelable(VinScannerIntroScreenConfiguration::class.java.classLoader)!!,
                dividerColor = parcel.readParcelable(VinScannerIntroScreenConfiguration::class.java.classLoader)!!,
                handlerColor = parcel.readParcelable(VinScannerIntroScreenConfiguration::class.java.classLoader)!!,
                showAutomatically = parcel.readInt() != 0,
                title = parcel.readParcelable(VinScannerIntroScreenConfiguration::class.java.classLoader)!!,
                explanation = parcel.readParcelable(VinScannerIntroScreenConfiguration::class.java.classLoader)!!,
                doneButton = parcel.readParcelable(VinScannerIntroScreenConfiguration::class.java.classLoader)!!,
            )
        }

        /**
         * Returns a null-filled array of the requested size, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<VinScannerIntroScreenConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
