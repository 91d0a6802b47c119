/*
 * Word is one recognized OCR word: its text, a confidence, a region given as a list of points, and
 * its glyphs. It can be rebuilt from a map or a JSON object, and written back to JSON in the same
 * shape with a "_type" tag added. It also travels as a Parcelable and can make a deep clone.
 */
package io.gallero.sdk.ocr

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class Word(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val glyphs: List<Glyph>,
) : OcrElement(), Parcelable {

    /**
     * The type tag is constant, so it is left out of the parcel and set again on each new
     * instance.
     */
    @IgnoredOnParcel
    override val _type: String = "Word"

    /**
     * getValue throws when a key is missing, and each cast throws on a wrong type. Numbers may be
     * any Number subtype, so a JSON integer confidence such as 1 becomes 1.0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        source.getValue("text") as String,
        (source.getValue("confidence") as Number).toDouble(),
        (source.getValue("roi") as List<Any?>).map {
            val point = it as Map<String, Any?>
            PointF((point["x"] as Number).toFloat(),
                (point["y"] as Number).toFloat()) }.toList(),
        (source.getValue("glyphs") as List<Any?>).map { Glyph(it as Map<String, Any?>) }.toList()
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("_type", _type)
        jsonObject.put("text", text)
        jsonObject.put("confidence", confidence)
        val roiJson = JSONArray()
        roi.forEach { roiJson.put(JSONObject().put("x", it.x).put("y", it.y)) }
        jsonObject.put("roi", roiJson)
        val glyphsJson = JSONArray()
        // Each glyph is written with the same config as the word.
        glyphs.forEach { glyphsJson.put(it.toJson(config)) }
        jsonObject.put("glyphs", glyphsJson)
        return jsonObject
    }

    /**
     * PointF is mutable, so the points are copied, and each glyph is cloned, so that changes to
     * the clone do not reach this word.
     */
    override fun clone(): Word = copy(
        roi = roi.map { PointF(it.x, it.y) },
        glyphs = glyphs.map { it.clone() },
    )

}
