/*
 * Holds one recognized word of an OCR result: its text, confidence, region of interest as corner
 * points, and the glyphs it is made of. toJson writes the same keys that the map constructor reads
 * back, so a word can round-trip through JSON via the JSONObject constructor. clone and the map
 * constructor both build fresh PointF and Glyph instances instead of sharing them.
 */
package io.gallero.sdk.ocr.model

import android.graphics.PointF
import android.os.Parcelable

import androidx.annotation.Keep

import io.gallero.sdk.common.ToJsonConfiguration

import io.gallero.common.toMap

import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONObject

/**
 * Represents the text, its confidence value, the underlying image information of the OCR result
 * and glyphs.
 */
@Keep
@Parcelize
data class Word constructor(

    /**
     * OCR result.
     */
    override val text: String,

    /**
     * OCR confidence.
     */
    override val confidence: Double,

    /**
     * Region of interest.
     */
    override val roi: List<PointF>,

    /**
     * List of [Glyph] objects of the word.
     */
    val glyphs: List<Glyph>

) : OcrElement(), Parcelable {

    @Keep
    override val _type: String = "Word"

    /**
     * Each roi point becomes an object with x and y, and each glyph is serialized by its own
     * toJson with the same config.
     */
    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", "Word")
        put("text", text)
        put("confidence", confidence)
        put("roi", JSONArray().apply {
            roi.forEach { point -> put(JSONObject().put("x", point.x).put("y", point.y)) }
        })
        put("glyphs", JSONArray().apply {
            glyphs.forEach { glyph -> put(glyph.toJson(config)) }
        })
    }

    /**
     * PointF is mutable, so points and glyphs are copied to keep the clone independent of this
     * word.
     */
    override fun clone() = Word(text, confidence, roi.map { PointF(it.x, it.y) }, glyphs.map { it.clone() })

    /**
     * getValue throws if a key is missing, and a wrong type fails the cast; any Number is
     * accepted, so an integer confidence of 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        text = source.getValue("text") as String,
        confidence = (source.getValue("confidence") as Number).toDouble(),
        roi = (source.getValue("roi") as List<Any?>)
            .map {
                val point = it as Map<String, Any?>
                PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
            }.toList(),
        glyphs = (source.getValue("glyphs") as List<Any?>)
            .map { Glyph(it as Map<String, Any?>) }.toList()
    )

    constructor(json: JSONObject) : this(json.toMap())
}
