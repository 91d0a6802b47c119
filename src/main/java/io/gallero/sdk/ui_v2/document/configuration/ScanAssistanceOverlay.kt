package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Stable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * DataClass holding configurable values for the GalleroOverlay
 *
 * @property visible flag indicating whether the overlay is visible on the camera view or not, which is visible by default
 * @property backgroundColor default value is "?sbColorModalOverlay"
 * @property foregroundColor default value is "?sbColorSurface"
 */
@Stable
@Parcelize
data class ScanAssistanceOverlay(
    var visible : Boolean = true,
    var backgroundColor : GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var foregroundColor : GalleroColor = GalleroColor("?sbColorSurface", false)
) : Parcelable {
    companion object {

        @JvmStatic
        fun default() : ScanAssistanceOverlay = ScanAssistanceOverlay()
    }

    /**
     * Missing keys keep the primary constructor defaults: visible, modal-overlay background and
     * surface foreground.
     */
    constructor(source: Map<String, Any?>) : this (
        if (source.containsKey("visible")) source["visible"] as Boolean else true,
        if (source.containsKey("backgroundColor")) {
            // A present key needs a non-null string value; otherwise the cast throws instead of
            // falling back to the default.
            GalleroColor(source["backgroundColor"] as String, false)
        } else GalleroColor("?sbColorModalOverlay", false),
        if (source.containsKey("foregroundColor")) {
            GalleroColor(source["foregroundColor"] as String, false)
        } else GalleroColor("?sbColorSurface", false)
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Create a copy of this object
     */
    fun clone() : ScanAssistanceOverlay = ScanAssistanceOverlay(visible = visible, backgroundColor = GalleroColor(backgroundColor.value), foregroundColor = GalleroColor(foregroundColor.value)
    )

    /**
     * The keys written here match those read by the map constructor; config is not used because
     * the colors are serialized without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) : JSONObject = JSONObject().apply {
        put("visible", visible)
        put("backgroundColor", backgroundColor.toJson())
        put("foregroundColor", foregroundColor.toJson())
    }
}
