/*
 * Holds the general AR overlay settings for barcode scanning and converts them between constructor
 * defaults, a string-keyed map or JSONObject, JSON output and an Android Parcel. The map
 * constructor uses, for each absent key, the same default as the primary constructor, so a partial
 * map still yields a fully populated object. toJson writes the same keys the map constructor
 * reads. writeToParcel and CREATOR must handle the fields in one identical order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import org.json.JSONObject

/**
 * Every property is a mutable var with a default, so a no-argument call and default() give equal
 * objects; the generated copy() reuses the nested style objects, unlike clone().
 */
data class ArOverlayGeneralConfiguration(
    /**
     *  Whether the AR overlay is shown.
     **/
    var visible: Boolean = false,

    /**
     *  Style of the counter badge.
     **/
    var counterBadge: BadgeStyle = BadgeStyle(
        background = BackgroundStyle(),
        foregroundColor = GalleroColor("?sbColorOnSurface", false)
    ),

    /**
     *  Enable or disable automatic selection of barcodes.
     ***/
    var automaticSelectionEnabled: Boolean = false,

    /**
     *  Set the position where additional barcode information should be displayed inside the AR overlay.
     **/
    var barcodeItemInfoPosition: BarcodeItemInfoPosition = BarcodeItemInfoPosition.DISABLED,

    /**
     *  Set the style of barcode polygons displayed for found barcodes.
     **/
    var polygon: ArOverlayPolygonConfiguration = ArOverlayPolygonConfiguration(
        true,
        deselected = PolygonStyle(),
        selected = PolygonStyle()
    ),

    /**
     *  Configuration of the barcode items shown in the AR overlay.
     **/
    var barcodeItemConfiguration: BarcodeItemConfiguration = BarcodeItemConfiguration(
titleSelected = StyledText(
            text = "BARCODE_TITLE",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitleSelected = StyledText(
            text = "BARCODE_SUBTITLE",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        titleDeselected = StyledText(
            text = "BARCODE_TITLE",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        subtitleDeselected = StyledText(
            text = "BARCODE_SUBTITLE",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        backgroundSelected = PolygonStyle(
            strokeColor = GalleroColor("?sbColorPositive", false),
            fillColor = GalleroColor("?sbColorPositive", false),
            1.0,
            5.0
        ),
        backgroundDeselected = PolygonStyle(
            strokeColor = GalleroColor("?sbColorSurface", false),
            fillColor = GalleroColor("?sbColorSurface", false),
            1.0,
            5.0
        )
    )
) : Parcelable {

    // Presence is tested with containsKey, so a key that exists but holds null or another type
    // fails at its cast instead of using the default; for example {"visible": null} throws rather
    // than giving false.
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false,
        counterBadge = if (source.containsKey("counterBadge")) {
            // The nested value must itself be a string-keyed map; the cast is unchecked, so a
            // wrong element type surfaces only inside BadgeStyle's own parsing.
            BadgeStyle(source = source["counterBadge"] as Map<String, Any?>)
        } else BadgeStyle(
            background = BackgroundStyle(),
            foregroundColor = GalleroColor("?sbColorOnSurface", false)
        ),
        automaticSelectionEnabled = if (source.containsKey("automaticSelectionEnabled")) {
            source["automaticSelectionEnabled"] as Boolean
        } else false,
        barcodeItemInfoPosition = if (source.containsKey("barcodeItemInfoPosition")) {
            // The JSON form goes through fromJson and toJson, while the Parcel form uses the enum
            // name and valueOf; each pair must stay matched.
            BarcodeItemInfoPosition.fromJson(source = source["barcodeItemInfoPosition"] as String)
        } else BarcodeItemInfoPosition.DISABLED,
        polygon = if (source.containsKey("polygon")) {
            ArOverlayPolygonConfiguration(source = source["polygon"] as Map<String, Any?>)
        } else ArOverlayPolygonConfiguration(
            true,
            deselected = PolygonStyle(),
            selected = PolygonStyle()
        ),
        barcodeItemConfiguration = if (source.containsKey("barcodeItemConfiguration")) {
            // These fallback styles repeat the primary constructor's defaults, so a change to
            // either place must be made in both.
            BarcodeItemConfiguration(source = source["barcodeItemConfiguration"] as Map<String, Any?>)
        } else BarcodeItemConfiguration(
titleSelected = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
            subtitleSelected = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            titleDeselected = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
            subtitleDeselected = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            backgroundSelected = PolygonStyle(
                strokeColor = GalleroColor(
                    "?sbColorPositive", false
                ),
                fillColor = GalleroColor(
                    "?sbColorPositive", false
                ),
                1.0,
                5.0
            ),
            backgroundDeselected = PolygonStyle(
                strokeColor = GalleroColor(
                    "?sbColorSurface", false
                ),
                fillColor = GalleroColor(
                    "?sbColorSurface", false
                ),
                1.0,
                5.0
            )
        )
    )

    // Converts the JSONObject with toMap and then follows the map path, so the same fallback and
    // cast rules apply to nested objects.
    constructor(json: JSONObject) : this(source = json.toMap())

    // Unlike the generated copy(), this calls each nested object's own clone or deepCopy; the two
    // booleans and the enum value are passed directly.
    fun clone(): ArOverlayGeneralConfiguration {
        return ArOverlayGeneralConfiguration(
            visible = visible,
            counterBadge = counterBadge.clone(),
            automaticSelectionEnabled = automaticSelectionEnabled,
            barcodeItemInfoPosition = barcodeItemInfoPosition,
            polygon = polygon.clone(),
            barcodeItemConfiguration = barcodeItemConfiguration.deepCopy()
        )
    }

    // The config argument is handed on to every nested toJson call.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("visible", visible)
            put("counterBadge", counterBadge.toJson(config))
            put("automaticSelectionEnabled", automaticSelectionEnabled)
            put("barcodeItemInfoPosition", barcodeItemInfoPosition.toJson())
            put("polygon", polygon.toJson(config))
            put("barcodeItemConfiguration", barcodeItemConfiguration.toJson(config))
        }
    }

    // Returns 0 because writeToParcel writes no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Write order is int, parcelable, int, string, then polygon and item configuration inline;
    // counterBadge uses writeParcelable, which adds its class name, while the last two are written
    // without that header, so CREATOR must call their creators directly.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        dest.writeParcelable(counterBadge, flags)
        dest.writeInt(if (automaticSelectionEnabled) 1 else 0)
        dest.writeString(barcodeItemInfoPosition.name)
        polygon.writeToParcel(dest, flags)
        barcodeItemConfiguration.writeToParcel(dest, flags)
    }

    companion object {
        /**
         * JvmStatic lets Java callers use ArOverlayGeneralConfiguration.default() without going
         * through Companion.
         */
        @JvmStatic
        fun default(): ArOverlayGeneralConfiguration {
            return ArOverlayGeneralConfiguration()
        }

        /**
         * JvmField exposes CREATOR as a static field, the form Android's Parcelable lookup
         * requires.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArOverlayGeneralConfiguration> {
            override fun createFromParcel(parcel: Parcel): ArOverlayGeneralConfiguration {
                // Reads back in exactly the order writeToParcel wrote; a null badge or string
                // throws at !!, and an unknown enum name makes valueOf throw
                // IllegalArgumentException.
                return ArOverlayGeneralConfiguration(
                    visible = parcel.readInt() != 0,
                    counterBadge = parcel.readParcelable(
                        ArOverlayGeneralConfiguration::class.java.classLoader
                    )!!,
                    automaticSelectionEnabled = parcel.readInt() != 0,
                    barcodeItemInfoPosition = BarcodeItemInfoPosition.valueOf(parcel.readString()!!),
                    polygon = ArOverlayPolygonConfiguration.CREATOR.createFromParcel(parcel),
                    barcodeItemConfiguration = BarcodeItemConfiguration.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int) = arrayOfNulls<ArOverlayGeneralConfiguration>(size)
        }
    }
}
