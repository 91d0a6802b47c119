package io.gallero.sdk.ocr.model

import io.gallero.common.toMap
import android.graphics.PointF
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * OCR element with page granularity consisting of vector of [Block]s.
 * @property text Text contained by the OCR element.
 * @property confidence Confidence of the returned recognition result represented as a normalized value between 0 and 1.
 * @property roi Region of interest of the OCR element.
 * @property blocks [Block]s contained in the page.
 */
@Parcelize
data class Page(
  override val text: String,
  override val confidence: Double,
  override val roi: List<PointF>,
  val blocks: List<Block>
) : OcrElement() {
  /**
   * Each block map is parsed by Block's own constructor, so a malformed nested element throws from
   * deep inside this call.
   */
  constructor(source: Map<String, Any?>) : this(
    text = source.getValue("text") as String,
    confidence = (source.getValue("confidence") as Number).toDouble(),
    roi = (source.getValue("roi") as List<Any?>).map { item ->
      val map = item as Map<String, Any?>
      PointF((map["x"] as Number).toFloat(), (map["y"] as Number).toFloat())
    }.toList(),
    blocks = (source.getValue("blocks") as List<Any?>).map { item ->
      Block(item as Map<String, Any?>)
    }.toList()
  )

  /**
   * Goes through a plain map so JSON and map input share one parsing path.
   */
  constructor(json: JSONObject) : this(toMap(json))

  @IgnoredOnParcel
  override val _type: String = "Page"

  /**
   * Blocks are cloned recursively down to glyphs and every point is copied, giving a page sharing
   * no mutable PointF with the original.
   */
  override fun clone(): Page {
    return Page(
      text = text,
      confidence = confidence,
      roi = roi.map { data -> PointF(data.x, data.y) },
      blocks = blocks.map { it.clone() }
    )
  }

  override fun toJson(config: ToJsonConfiguration): JSONObject {
    val json = JSONObject()
    // "_type" comes first so OcrElement.invoke can pick Page when reading this JSON back.
    json.put("_type", _type)

    json.put("text", text)
    json.put("confidence", confidence)
    json.put("roi", JSONArray().also { array ->
      roi.forEach { point -> array.put(JSONObject().put("x", point.x).put("y", point.y)) }
    })
    // Children serialize with the same config, keeping the whole tree consistent.
    json.put("blocks", JSONArray().also { array ->
      blocks.forEach { block -> array.put(block.toJson(config)) }
    })

    return json
  }
}
