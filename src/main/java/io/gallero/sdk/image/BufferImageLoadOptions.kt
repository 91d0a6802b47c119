/*
 * Holds the crop rectangle, color conversion, canvas color and buffer load mode for loading an
 * image into a buffer, and converts them to and from Parcelable, JSON and a plain map. toJson
 * writes each field under a fixed key, with enums stored by name. The JSONObject constructor
 * converts the JSON to a map and passes it to the map constructor, which reads the same keys back.
 * Any absent key falls back to the matching default of the primary constructor.
 */
package io.gallero.sdk.image

import android.graphics.Rect
import android.os.Parcelable
import androidx.annotation.Keep
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

@Keep
@Parcelize
data class BufferImageLoadOptions(
    var cropRect: Rect = Rect(),
    var colorConversion: ColorConversion = ColorConversion.ANY_COLOR,
    var canvasColor: CanvasColor = CanvasColor.WHITE,
    var loadMode: BufferLoadMode = BufferLoadMode.EAGER
) : Parcelable {
    /**
     * Copies the mutable Rect so the clone and the original never share it. The enum values are
     * passed through unchanged.
     */
    @Keep
    fun clone() = BufferImageLoadOptions(
        Rect(cropRect),
        colorConversion,
        canvasColor,
        loadMode
    )

    @Throws(JSONException::class)
    @Keep
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            // The rectangle is written as x, y, width and height. The map constructor rebuilds
            // right and bottom from these, so Rect(10, 20, 110, 70) round-trips through width 100
            // and height 50.
            put("cropRect", JSONObject().apply {
                put("x", cropRect.left)
                put("y", cropRect.top)
                put("width", cropRect.width())
                put("height", cropRect.height())
            })
            put("colorConversion", colorConversion.toJson())
            put("canvasColor", canvasColor.toJson())
            put("loadMode", loadMode.toJson())
        }

    /** The form most callers use: only the load mode, under the name `bufferLoadMode`. */
    constructor(bufferLoadMode: BufferLoadMode) : this(loadMode = bufferLoadMode)

    // Class initialized with JSON
    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * Each key is optional, but a key that is present must have the right type. A non-map
     * cropRect, a missing x inside it, or a non-string enum value fails with an exception from the
     * cast instead of using the default.
     */
    constructor(source: Map<String, Any?>) : this(
        cropRect = if (source.containsKey("cropRect")) {
            ((source["cropRect"]).let {
                (it as Map<String, Any?>).let { rect ->
                    val left = (rect["x"] as Number).toInt()
                    val top = (rect["y"] as Number).toInt()
                    val width = (rect["width"] as Number).toInt()
                    val height = (rect["height"] as Number).toInt()
                    Rect(left, top, left + width, top + height)
                }
            })
        } else Rect(),

        colorConversion = if (source.containsKey("colorConversion")) {
            ColorConversion.fromJson(source["colorConversion"] as String)
        } else ColorConversion.ANY_COLOR,

        canvasColor = if (source.containsKey("canvasColor")) {
            CanvasColor.fromJson(source["canvasColor"] as String)
        } else CanvasColor.WHITE,

        loadMode = if (source.containsKey("loadMode")) {
            // An unknown name such as "lazy" in lower case is rejected by valueOf.
            BufferLoadMode.fromJson(source["loadMode"] as String)
        } else BufferLoadMode.EAGER
    )

    companion object {
        @Keep
        @JvmStatic
        fun default(): BufferImageLoadOptions {
            return BufferImageLoadOptions()
        }
    }
}
