/*
 * Glyph is the smallest recognized element: text with a confidence and a polygon of points, but no
 * children. It converts from a map or JSONObject and back to JSON using the same text, confidence
 * and roi keys as Block and Line, and clone copies each point.
 */
package io.gallero.sdk.ocr

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class Glyph(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
) : OcrElement(), Parcelable {

    /**
     * Each roi entry must be a map whose x and y are numbers. They are narrowed to Float, so
     * double precision is lost.
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("text") as String,
        (source.getValue("confidence") as Number).toDouble(),
        (source.getValue("roi") as List<Any?>).map {
            val point = it as Map<String, Any?>
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
    )

    constructor(json: JSONObject): this(json.toMap())

    override val _type: String = "Glyph"

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().also {
        it.put("_type", "Glyph")
        it.put("text", text)
        it.put("confidence", confidence)
        it.put("roi", JSONArray().also { roiArray ->
            roi.forEach { roi ->
                roiArray.put(JSONObject().put("x", roi.x).put("y", roi.y))
            }
        })
    }

    override fun clone(): Glyph {
        return Glyph(
            text,
            confidence,
            roi.map { PointF(it.x, it.y) },
        )
    }
}
