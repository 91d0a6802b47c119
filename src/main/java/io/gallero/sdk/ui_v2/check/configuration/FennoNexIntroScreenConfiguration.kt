/*
 * Holds the settings for an intro screen (image, background, divider and handler colors, an
 * auto-show flag, title, explanation text and a done button) and moves them between a plain
 * instance with defaults, a string-keyed map or JSONObject, a copy, JSON output, and an Android
 * Parcel. The map constructor falls back to the same values as the primary constructor, so a
 * missing key gives the same field as default(). toJson writes under the same keys the map
 * constructor reads. writeToParcel and CREATOR must keep one field order, since a Parcel is read
 * back strictly in sequence.
 */
package io.gallero.sdk.ui_v2.check.configuration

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
 * The defaults here are repeated literally in the map constructor's else branches; change both
 * together, or a map missing a key will produce a different value than default().
 */
data class FennoNexIntroScreenConfiguration(
    var image: FennoNexIntroImage = CheckIntroDefaultImage(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var showAutomatically: Boolean = false,
    var title: StyledText = StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var explanation: StyledText = StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false)),
    var doneButton: ButtonConfiguration = ButtonConfiguration(
        text = "?introScreenDoneButton",
        accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorPrimary", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
    )
) : Parcelable {

    /**
     * Each field is read only when its key exists; a key present with a null value, or a value of
     * the wrong type, makes the cast throw instead of falling back to the default. Colors read
     * from the map always get false as their second argument.
     */
    constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image")) {
            val value = source["image"] as Map<String, Any?>
            FennoNexIntroImage(value)
        } else {
            CheckIntroDefaultImage()
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            val value = source["backgroundColor"] as String
            GalleroColor(value, false)
        } else {
            GalleroColor("?sbColorSurface", false)
        },
        dividerColor = if (source.containsKey("dividerColor")) {
            val value = source["dividerColor"] as String
            GalleroColor(value, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        handlerColor = if (source.containsKey("handlerColor")) {
            val value = source["handlerColor"] as String
            GalleroColor(value, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        showAutomatically = source.containsKey("showAutomatically").let {
            if (it) source["showAutomatically"] as Boolean
            else false
        },
        title = if (source.containsKey("title")) {
            val value = source["title"] as Map<String, Any?>
            StyledText(value)
        } else {
            StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false))
        },
        explanation = if (source.containsKey("explanation")) {
            val value = source["explanation"] as Map<String, Any?>
            StyledText(value)
        } else {
            StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false))
        },
        doneButton = if (source.containsKey("doneButton")) {
            val value = source["doneButton"] as Map<String, Any?>
            ButtonConfiguration(value)
        } else {
            ButtonConfiguration(
                text = "?introScreenDoneButton",
                accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorPrimary", false), 0.0),
                foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))
            )
        }
    )

    /**
     * Converts the JSON to a map and reuses the map constructor, so the same key, null and type
     * rules apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Each nested value is rebuilt through its own clone or constructor rather than sharing the
     * reference. Colors are recreated from value alone, so their second argument comes from
     * GalleroColor's single-argument constructor, not from this instance.
     */
    fun clone(): FennoNexIntroScreenConfiguration = FennoNexIntroScreenConfiguration(
        image.clone(),
        GalleroColor(backgroundColor.value),
        GalleroColor(dividerColor.value),
        GalleroColor(handlerColor.value),
        showAutomatically,
        title.clone(),
        explanation.clone(),
        doneButton.clone()
    )

    /**
     * config is passed only to nested objects whose toJson takes it; colors and the flag are
     * written without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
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
     * Returns 0, declaring no file descriptors or other special objects in the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * The Boolean is written as an int, 1 or 0, and CREATOR reads any nonzero value as true.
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
        @JvmField
        val CREATOR = object : Parcelable.Creator<FennoNexIntroScreenConfiguration> {
            // Reads fields in exactly the order writeToParcel wrote them; a reordering on either
            // side would hand values to the wrong parameters or fail the casts. The !! throws if a
            // null Parcelable comes back.
            override fun createFromParcel(parcel: Parcel) = FennoNexIntroScreenConfiguration(
                image = parcel.readParcelable(FennoNexIntroScreenConfiguration::class.java.classLoader)!!,
                backgroundColor = parcel.readParcelable(FennoNexIntroScreenConfiguration::class.java.classLoader)!!,
                dividerColor = parcel.readParcelable(FennoNexIntroScreenConfiguration::class.java.classLoader)!!,
                handlerColor = parcel.readParcelable(FennoNexIntroScreenConfiguration::class.java.classLoader)!!,
                showAutomatically = parcel.readInt() != 0,
                title = parcel.readParcelable(FennoNexIntroScreenConfiguration::class.java.classLoader)!!,
                explanation = parcel.readParcelable(FennoNexIntroScreenConfiguration::class.java.classLoader)!!,
                doneButton = parcel.readParcelable(FennoNexIntroScreenConfiguration::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<FennoNexIntroScreenConfiguration?> = arrayOfNulls(size)

        }

        @JvmStatic
        fun default() = FennoNexIntroScreenConfiguration()
    }
}
