package io.gallero.sdk.ocr.model

import io.gallero.common.toMap
import android.graphics.PointF
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * OCR element with text line granularity consisting of vector of [Word]s.
 * @property text Text contained by the OCR element.
 * @property confidence Confidence of the returned recognition result represented as a normalized value between 0 and 1.
 * @property roi Region of interest of the OCR element.
 * @property words [Word]s contained in the text line.
 */
@Parcelize
data class Line(
  override val text: String,
  override val confidence: Double,
  override val roi: List<PointF>,
  val words: List<Word>
) : OcrElement() {
  /**
   * Every key is read with getValue, so a missing "text", "confidence", "roi" or "words" throws
   * NoSuchElementException rather than defaulting.
   */
  constructor(source: Map<String, Any?>) : this(
    text = source.getValue("text") as String,
    confidence = (source.getValue("confidence") as Number).toDouble(),
    roi = (source.getValue("roi") as List<Any?>).map { item ->
      val map = item as Map<String, Any?>
      // Missing "x" or "y" gives null, and the cast to Number then throws; numbers of any width
      // are narrowed to Float.
      PointF((map["x"] as Number).toFloat(), (map["y"] as Number).toFloat())
    }.toList(),
    words = (source.getValue("words") as List<Any?>).map { item ->
      Word(item as Map<String, Any?>)
    }.toList()
  )

  constructor(json: JSONObject) : this(toMap(json))

  /**
   * Excluded from parceling because it is a constant per class and not a constructor property.
   */
  @IgnoredOnParcel
  override val _type: String = "Line"

  /**
   * Deep copy: points and words are rebuilt, so mutating a PointF in the clone leaves this line
   * untouched.
   */
  override fun clone(): Line = Line(
    text = text,
    confidence = confidence,
    roi = roi.map { data -> PointF(data.x, data.y) },
    words = words.map { it.clone() }
  )

  override fun toJson(config: ToJsonConfiguration): JSONObject {
    val json = JSONObject()
    json.put("_type", _type)

    json.put("text", text)
    json.put("confidence", confidence)
    // Each point becomes {"x","y"}, the shape the map constructor reads back.
    json.put("roi", JSONArray().also { array ->
      roi.forEach { point -> array.put(JSONObject().put("x", point.x).put("y", point.y)) }
    })
    json.put("words", JSONArray().also { array ->
      words.forEach { word -> array.put(word.toJson(config)) }
    })

    return json
  }
}
