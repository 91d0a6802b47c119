/*
 * Holds the options for loading raw image data: a crop rectangle, an origin, a canvas color and an
 * orientation. It converts them to and from map and JSON form. The map constructor reads each
 * field through a companion helper, which uses the primary constructor's default when the key is
 * absent. The JSON constructor turns the object into a map first. toJson writes the crop rectangle
 * in the same x/y/width/height shape the map constructor reads.
 */
package io.gallero.sdk.image

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class RawImageLoadOptions(
  var cropRect: Rect = Rect(),
  var origin: ImageOrigin = ImageOrigin.TOP_LEFT,
  var canvasColor: CanvasColor = CanvasColor.WHITE,
  var orientation: ImageRotation = ImageRotation.NONE
) : Parcelable {

    constructor(source: Map<String, Any?>): this(
        cropRectFrom(source),
        originFrom(source),
        canvasColorFrom(source),
        orientationFrom(source)
    )

    constructor(json: JSONObject): this(json.toMap())

    /**
     * Copies the Rect explicitly because Rect is mutable, and copy() alone would leave the clone
     * sharing the same instance.
     */
    fun clone(): RawImageLoadOptions = copy(cropRect = Rect(cropRect))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            // Width and height are right minus left and bottom minus top. For example, x 10, y 20,
            // width 30, height 40 is read in as Rect(10, 20, 40, 60) and written out as the same
            // four numbers.
            put("cropRect", JSONObject().put("x", cropRect.left).put("y", cropRect.top).put("width", cropRect.width()).put("height", cropRect.height()))
            put("origin", origin.toJson())
            put("canvasColor", canvasColor.toJson())
            put("orientation", orientation.toJson())
        }

    @Suppress("UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun default(): RawImageLoadOptions = RawImageLoadOptions(
            cropRect = Rect(),
            origin = ImageOrigin.TOP_LEFT,
            canvasColor = CanvasColor.WHITE,
            orientation = ImageRotation.NONE
        )

        private fun cropRectFrom(source: Map<String, Any?>): Rect {
            // If the key is present but holds null or a non-map, the cast throws instead of
            // falling back to an empty Rect; the same holds for each inner value, which may be any
            // Number and is truncated by toInt.
            return if (source.containsKey("cropRect")) {
                val arg = source["cropRect"] as Map<String, Any?>
                // The map holds x/y/width/height; Rect takes left/top/right/bottom.
                Rect((arg["x"] as Number).toInt(), (arg["y"] as Number).toInt(), (arg["x"] as Number).toInt() + (arg["width"] as Number).toInt(), (arg["y"] as Number).toInt() + (arg["height"] as Number).toInt())
            } else {
                Rect()
            }
        }

        private fun originFrom(source: Map<String, Any?>): ImageOrigin {
            return if (source.containsKey("origin")) {
                ImageOrigin.fromJson(source["origin"] as String)
            } else {
                ImageOrigin.TOP_LEFT
            }
        }

        private fun canvasColorFrom(source: Map<String, Any?>): CanvasColor {
            return if (source.containsKey("canvasColor")) {
                CanvasColor.fromJson(source["canvasColor"] as String)
            } else {
                CanvasColor.WHITE
            }
        }

        private fun orientationFrom(source: Map<String, Any?>): ImageRotation {
            return if (source.containsKey("orientation")) {
                ImageRotation.fromJson(source["orientation"] as String)
            } else {
                ImageRotation.NONE
            }
        }

    }
}
