/*
 * Line is one recognized row of text, holding its text, a confidence score, a polygon of points
 * and its Word entries. It follows the same pattern as Block. The map constructor parses the
 * points and passes each word map to Word, and the JSONObject constructor goes through toMap.
 * toJson writes the same keys and forwards config to each word, while clone copies the points and
 * words.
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
data class Line(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val words: List<Word>
) : OcrElement(), Parcelable {

    constructor(source: Map<String, Any?>) : this(
        source.getValue("text") as String,
        (source.getValue("confidence") as Number).toDouble(),
        (source.getValue("roi") as List<Any?>).map {
            val point = it as Map<String, Any?>
            PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
        }.toList(),
        (source.getValue("words") as List<Any?>).map { Word(it as Map<String, Any?>) }.toList()
    )

    constructor(json: JSONObject): this(json.toMap())

    override val _type: String = "Line"

    /**
     * The written _type literal repeats the _type property, so keep the two equal when renaming.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().also {
        it.put("_type", "Line")
        it.put("text", text)
        it.put("confidence", confidence)
        it.put("roi", JSONArray().also { roiArray ->
            roi.forEach { roi ->
                roiArray.put(JSONObject().put("x", roi.x).put("y", roi.y))
            }
        })
        it.put("words", JSONArray().also { wordsArray ->
            words.forEach {
                wordsArray.put(it.toJson(config))
            }
        })
    }

    override fun clone(): Line {
        return Line(
            text,
            confidence,
            roi.map { PointF(it.x, it.y) },
            words.map { it.clone() }
        )
    }
}
