/*
 * Holds one recognised text block: its text, confidence, outline points and the Line elements
 * inside it. The map constructor builds it from JSON-shaped data, and the JSONObject constructor
 * reaches it through toMap. toJson writes the same keys back, and clone makes a deep copy.
 */
package io.gallero.sdk.ocr.model

import io.gallero.common.toMap

import android.graphics.PointF
import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class Block(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val lines: List<Line>,
) : OcrElement(), Parcelable {
    override val _type: String = "Block"

    /**
     * getValue throws when a key is absent, and a wrongly typed value fails its cast; confidence
     * takes any Number, so an integer 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
        roi = (source.getValue("roi") as List<Any?>).map {
            val m = it as Map<String, Any?>
            // A missing "x" or "y" gives null, and the Number cast then throws.
            PointF((m["x"] as Number).toFloat(), (m["y"] as Number).toFloat())
        }.toList(),
        lines = (source.getValue("lines") as List<Any?>).map { Line(it as Map<String, Any?>) }.toList(),
    )

    constructor(json: JSONObject) : this(toMap(json))

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "Block")
        put("text", text)
        put("confidence", confidence)
        // Each point becomes an {x, y} object, the shape the map constructor reads back.
        put("roi", JSONArray().apply { roi.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
        put("lines", JSONArray().apply { lines.forEach { put(it.toJson(config)) } })
    }

    /**
     * PointF is mutable, so the points are copied to keep edits to the clone off the original.
     */
    override fun clone(): Block = Block(text, confidence, roi.map { PointF(it.x, it.y) }, lines.map { it.clone() })
}
