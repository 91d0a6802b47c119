/*
 * Holds one recognised character: its text, confidence and outline points. It converts to and from
 * JSON-shaped data in the same way as Block, but has no child elements.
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
data class Glyph(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
) : OcrElement(), Parcelable {
    override val _type: String = "Glyph"

    /**
     * Absent keys make getValue throw; confidence accepts any Number and widens it to Double.
     */
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
        roi = (source.getValue("roi") as List<Any?>).map {
            val m = it as Map<String, Any?>
            // Each roi entry must be a map with numeric "x" and "y", or the cast throws.
            PointF((m["x"] as Number).toFloat(), (m["y"] as Number).toFloat())
        }.toList(),
    )

    constructor(json: JSONObject) : this(toMap(json))

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "Glyph")
        put("text", text)
        put("confidence", confidence)
        // Writes the same x/y layout that the map constructor parses.
        put("roi", JSONArray().apply { roi.forEach { put(JSONObject().put("x", it.x).put("y", it.y)) } })
    }

    /**
     * Copies each mutable PointF so the clone's outline is independent.
     */
    override fun clone(): Glyph = Glyph(text, confidence, roi.map { PointF(it.x, it.y) })
}
