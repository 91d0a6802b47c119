/*
 * Holds the flash, zoom and flip-camera round buttons and converts them from a map or JSONObject,
 * to JSON, and through an Android Parcel. The JSON constructor flattens its input with toMap and
 * passes it to the map constructor, which builds each button from its nested map. Parcel writing
 * and reading go button by button in one fixed order, so both sides must change together.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class ActionBarConfiguration(
    var flashButton: RoundButton = RoundButton(
        true,
        "?accessibilityDescriptionFlashButton",
        GalleroColor("?sbColorSurfaceHigh", false),
        GalleroColor("?sbColorOnPrimary", false),
        GalleroColor("?sbColorWarning", false),
        GalleroColor("#1C1B1F", false)
    ),
    var zoomButton: RoundButton = RoundButton(
        true,
        "?accessibilityDescriptionZoomButton",
        GalleroColor("?sbColorSurfaceHigh", false),
        GalleroColor("?sbColorOnPrimary", false),
        GalleroColor("?sbColorSurfaceHigh", false),
        GalleroColor("?sbColorOnPrimary", false)
    ),
    var flipCameraButton: RoundButton = RoundButton(
        true,
        "?accessibilityDescriptionFlipCameraButton",
        GalleroColor("?sbColorSurfaceHigh", false),
        GalleroColor("?sbColorOnPrimary", false),
        GalleroColor("?sbColorWarning", false),
        GalleroColor("#1C1B1F", false)
    )
) : Parcelable {

    companion object {
        @JvmStatic
        fun default_(): ActionBarConfiguration = ActionBarConfiguration()

        @JvmField val CREATOR: Parcelable.Creator<ActionBarConfiguration> = ActionBarConfigurationCreator()
    }

    // Missing keys fall back to the default buttons.
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("flashButton")) {
            // Only an absent key selects the defaults below, and they repeat the primary
            // constructor's defaults, so the two must be kept in step. A present key whose value
            // is null or not a map fails the cast and throws.
            RoundButton(source["flashButton"] as Map<String, Any?>)
        } else RoundButton(
            true,
            "?accessibilityDescriptionFlashButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#1C1B1F", false)
        ),
        if (source.containsKey("zoomButton")) {
            RoundButton(source["zoomButton"] as Map<String, Any?>)
        } else RoundButton(
            true,
            "?accessibilityDescriptionZoomButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false)
        ),
        if (source.containsKey("flipCameraButton")) {
            RoundButton(source["flipCameraButton"] as Map<String, Any?>)
        } else RoundButton(
            true,
            "?accessibilityDescriptionFlipCameraButton",
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorWarning", false),
            GalleroColor("#1C1B1F", false)
        )
    )

    /**
     * toMap runs first, so nested button objects reach the map constructor as maps.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Builds a new configuration from each button's clone() result rather than from the same
     * button objects.
     */
    fun clone(): ActionBarConfiguration =
        ActionBarConfiguration(flashButton.clone(), zoomButton.clone(), flipCameraButton.clone())

    /**
     * Keys match the ones the map constructor reads, so this output can go back through the
     * JSONObject constructor.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("flashButton", flashButton.toJson(config))
        json.put("zoomButton", zoomButton.toJson(config))
        json.put("flipCameraButton", flipCameraButton.toJson(config))
        return json
    }

    override fun describeContents(): Int = 0

    /**
     * Writes flash, zoom, then flip camera, and createFromParcel reads three buttons in that
     * order, so reordering either side swaps buttons.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.flashButton.writeToParcel(dest, flags)
        this.zoomButton.writeToParcel(dest, flags)
        this.flipCameraButton.writeToParcel(dest, flags)
    }

    class ActionBarConfigurationCreator : Parcelable.Creator<ActionBarConfiguration> {
        override fun createFromParcel(parcel: Parcel): ActionBarConfiguration =
            ActionBarConfiguration(
                RoundButton.CREATOR.createFromParcel(parcel),
                RoundButton.CREATOR.createFromParcel(parcel),
                RoundButton.CREATOR.createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<ActionBarConfiguration?> =
            arrayOfNulls(size)
    }
}
