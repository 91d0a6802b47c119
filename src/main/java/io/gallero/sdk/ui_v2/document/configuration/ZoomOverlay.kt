/*
 * Describes the zoom overlay's look as a backdrop colour plus a close-button configuration. Values
 * come from the constructor defaults, from a map or JSON object whose absent keys fall back to
 * those same defaults, or from a Parcel written by writeToParcel. toJson writes the overlayColor
 * and closeButton keys that the map constructor reads back. clone builds a fresh colour from the
 * stored value and delegates the button to its own clone.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONObject

/**
 * colorFrom and configurationFrom repeat these defaults, so if one side changes without the other,
 * default() and a map lacking the key stop agreeing.
 */
data class ZoomOverlay(
    var overlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var closeButton: ButtonConfiguration = ButtonConfiguration(
        text = "?zoomOverlayCancelButtonText",
        accessibilityDescription = "?accessibilityDescriptionZoomOverlayCancelButton",
        background = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeWidth = 0.0
        ),
        foreground = ForegroundStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    ),
) : Parcelable {

    /**
     * Each key is resolved on its own, so a map with only closeButton still gets the default
     * overlay colour.
     */
    constructor(source : Map<String, Any?>) : this(
        colorFrom(source),
        configurationFrom(source)
    )

    /**
     * The JSON is turned into a map first, and configurationFrom expects the closeButton entry to
     * be a Map, so nested objects must arrive as maps.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun clone(): ZoomOverlay {

        val newInstance = ZoomOverlay(
            GalleroColor(overlayColor.value),
            closeButton.clone()
        )

        return newInstance
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("overlayColor", overlayColor.toJson())
        json.put("closeButton", closeButton.toJson(config))
        return json
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is overlayColor then closeButton, and CREATOR reads in that same order;
     * reordering either side swaps the types read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.overlayColor, flags)
        dest.writeParcelable(this.closeButton, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoomOverlay> = object : Parcelable.Creator<ZoomOverlay> {
            override fun createFromParcel(source: Parcel): ZoomOverlay {
                // The non-null assertions throw if either slot reads back null.
                return ZoomOverlay(
                    source.readParcelable(ZoomOverlay::class.java.classLoader)!!,
                    source.readParcelable(ZoomOverlay::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<ZoomOverlay?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun default(): ZoomOverlay {
            return ZoomOverlay()
        }

        @JvmSynthetic
        private fun colorFrom(source : Map<String, Any?>) : GalleroColor {
            // A present key must hold a String; any other type, or null, makes the cast throw
            // instead of falling back to the default.
            val color = if (source.containsKey("overlayColor")) {
                GalleroColor(source.get("overlayColor") as String, false)
            } else {
                GalleroColor("?sbColorModalOverlay", false)
            }
            return color
        }

        @JvmSynthetic
        private fun configurationFrom(source : Map<String, Any?>) : ButtonConfiguration {
            val configuration = if (source.containsKey("closeButton")) {
                // Because generics are erased, this cast checks only that the value is a Map, not
                // its key or value types.
                ButtonConfiguration(source.get("closeButton") as Map<String, Any?>)
            } else {
                ButtonConfiguration(
                    text = "?zoomOverlayCancelButtonText",
                    accessibilityDescription = "?accessibilityDescriptionZoomOverlayCancelButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor("#00000000", false),
                        strokeWidth = 0.0
                    ),
                    foreground = ForegroundStyle(
                        color = GalleroColor("?sbColorOnPrimary", false)
                    )
                )
            }
            return configuration
        }
    }
}
