/*
 * Block is one recognized text region: its text, a confidence score, a polygon of corner points,
 * and the Line objects inside it. It can be read from a key-value map or a JSONObject, written
 * back with toJson, and deep-copied with clone. Each of these steps hands the nested lines to the
 * matching Line constructor, toJson or clone.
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
data class Block(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val lines: List<Line>
) : OcrElement(), Parcelable {

    /**
     * A missing key makes getValue throw, and confidence may be any Number, so an input of 1
     * becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("text") as String,
        (source.getValue("confidence") as Number).toDouble(),
        (source.getValue("roi") as List<Any?>).map {
            val point = it as Map<String, Any?>
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
        (source.getValue("lines") as List<Any?>).map { Line(it as Map<String, Any?>) }.toList()
    )

    constructor(json: JSONObject): this(json.toMap())

    override val _type: String = "Block"

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().also {
        it.put("_type", "Block")
        it.put("text", text)
        it.put("confidence", confidence)
        it.put("roi", JSONArray().also { roiArray ->
            roi.forEach { roi ->
                roiArray.put(JSONObject().put("x", roi.x).put("y", roi.y))
            }
        })
        it.put("lines", JSONArray().also { linesArray ->
            lines.forEach {
                linesArray.put(it.toJson(config))
            }
        })
    }

    /**
     * New PointF objects are made here because PointF is mutable, so a clone and its source never
     * share points.
     */
    override fun clone(): Block {
        return Block(
            text,
            confidence,
            roi.map { PointF(it.x, it.y) },
            lines.map { it.clone() }
        )
    }
}
