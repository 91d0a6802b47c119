/*
 * Holds the swipe-to-delete settings: an enabled flag plus background and icon colors, by default
 * enabled with theme-reference color strings. JSON is turned into a map and read key by key, and
 * each color is built from its string. toJson writes the same three keys, so its output can be
 * passed back into the JSON constructor.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class SwipeToDelete(
    var enabled: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorNegative", false),
    var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
) : Parcelable {
    // Keys missing from the map fall back to the defaults.
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorNegative", false),
        if (source.containsKey("iconColor")) GalleroColor(source["iconColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false)
    )
    /**
     * If a key is present but its value is null or of the wrong type, its cast throws; for
     * example, "enabled" given as the string "true" fails the Boolean cast.
     */
    constructor(json: JSONObject) : this(json.toMap())
    companion object {
        @JvmStatic
        fun default(): SwipeToDelete = SwipeToDelete()
    }
    /**
     * New GalleroColor instances are built from each value, so the clone never shares color
     * objects with this instance.
     */
    fun clone(): SwipeToDelete = SwipeToDelete(
        enabled, GalleroColor(backgroundColor.value), GalleroColor(iconColor.value)
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val stringBuilder = JSONObject()
        // Written as a JSON boolean, which matches the Boolean cast used when reading.
        stringBuilder.put("enabled", enabled)
        stringBuilder.put("backgroundColor", backgroundColor.toJson())
        stringBuilder.put("iconColor", iconColor.toJson())
        return stringBuilder
    }
}
