/*
 * Holds the crop rectangle and canvas color for loading an image, and converts them to and from
 * Parcelable, JSON and a plain map. toJson writes each field under a fixed key. The JSONObject
 * constructor turns the JSON into a map and passes it to the map constructor, which reads the same
 * keys back. Any missing key falls back to the primary constructor's default.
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
data class BasicImageLoadOptions(
    var cropRect: Rect = Rect(),

    var canvasColor: CanvasColor = CanvasColor.WHITE,
) : Parcelable {
    /**
     * The Rect is copied because it is mutable and held in a var, so changing the clone leaves
     * this object as it was. The enum value is shared as it is.
     */
    @Keep
    fun clone() = BasicImageLoadOptions(
        Rect(cropRect),
        canvasColor
    )

    @Throws(JSONException::class)
    @Keep
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            // Stores the origin plus size rather than right and bottom. For example, Rect(10, 20,
            // 110, 70) is written as x 10, y 20, width 100, height 50.
            put("cropRect", JSONObject().apply {
                put("x", cropRect.left)
                put("y", cropRect.top)
                put("width", cropRect.width())
                put("height", cropRect.height())
            })
            put("canvasColor", canvasColor.toJson())
        }

    // Class initialized with JSON
    constructor(json: JSONObject) : this(
        json.toMap()
    )

    constructor(source: Map<String, Any?>) : this(
        cropRect = if (source.containsKey("cropRect")) {
            ((source["cropRect"]).let {
                (it as Map<String, Any?>).let { rect ->
                    val left = (rect["x"] as Number).toInt()
                    val top = (rect["y"] as Number).toInt()
                    val width = (rect["width"] as Number).toInt()
                    val height = (rect["height"] as Number).toInt()
                    // Turns size back into edges: x 10 and width 100 give right 110.
                    Rect(left, top, left + width, top + height)
                }
            })
        } else Rect(),

        canvasColor = if (source.containsKey("canvasColor")) {
            CanvasColor.fromJson(source["canvasColor"] as String)
        } else CanvasColor.WHITE,
    )

    companion object {
        @Keep
        @JvmStatic
        fun default(): BasicImageLoadOptions {
            return BasicImageLoadOptions()
        }
    }
}
