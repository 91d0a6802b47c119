package io.gallero.sdk.ocr.model

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * OCR element.
 * @property text Text contained by the OCR element.
 * @property confidence Confidence of the returned recognition result represented as a normalized value between 0 and 1.
 * @property roi Region of interest of the OCR element.
 */
sealed class OcrElement : Parcelable {

  abstract val text: String
  abstract val confidence: Double
  abstract val roi: List<PointF>

  /**
   * Discriminator written as "_type" by toJson and read back by invoke; each subclass must return
   * the exact name matched there.
   */
  abstract val _type: String

  /**
   * Callers may omit the configuration; subclasses pass the same one down to their children.
   */
  abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

  abstract fun clone(): OcrElement

  companion object {

    /** Creates the concrete element named by the map's "_type" entry. */
    @JvmStatic
    operator fun invoke(source: Map<String, Any?>): OcrElement {
      // A missing "_type" key yields null and falls to the else branch, so unknown or absent names
      // both throw IllegalArgumentException.
      return when (source["_type"]) {
        "Glyph" -> Glyph(source)
        "Word" -> Word(source)
        "Line" -> Line(source)
        "Block" -> Block(source)
        "Page" -> Page(source)
        else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
      }
    }

    /**
     * Factories build elements directly from values, bypassing the map form; lists are passed
     * through as given.
     */
    @JvmStatic
    fun glyph(text: String, confidence: Double, roi: List<PointF>): Glyph = Glyph(
      text = text,
      confidence = confidence,
      roi = roi
    )

    @JvmStatic
    fun word(text: String, confidence: Double, roi: List<PointF>, glyphs: List<Glyph>): Word = Word(
      text = text,
      confidence = confidence,
      roi = roi,
      glyphs = glyphs
    )

    @JvmStatic
    fun line(text: String, confidence: Double, roi: List<PointF>, words: List<Word>): Line = Line(
      text = text,
      confidence = confidence,
      roi = roi,
      words = words
    )

    @JvmStatic
    fun block(text: String, confidence: Double, roi: List<PointF>, lines: List<Line>): Block = Block(
      text = text,
      confidence = confidence,
      roi = roi,
      lines = lines
    )

    @JvmStatic
    fun page(text: String, confidence: Double, roi: List<PointF>, blocks: List<Block>): Page = Page(
      text = text,
      confidence = confidence,
      roi = roi,
      blocks = blocks
    )
  }
}
