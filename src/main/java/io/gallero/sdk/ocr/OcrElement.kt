/*
 * Sealed base for OCR results nested as Page, Block, Line, Word and Glyph, each with text,
 * confidence and a point outline. The companion rebuilds the right subclass from a map by its
 * "_type" value and offers static builders for each level.
 */
package io.gallero.sdk.ocr

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

sealed class OcrElement : Parcelable {

    /**
     * The recognized text.
     */
    abstract val text: String

    /**
     * The confidence probability.
     */
    abstract val confidence: Double

    /**
     * The Region Of Interest as a list of points.
     */
    abstract val roi: List<PointF>

    /**
     * Discriminator that toJson writes and invoke reads back; Page sets it to "Page", which invoke
     * maps to Page(source), so the strings in invoke must stay in step with each subclass.
     */
    abstract val _type: String

    abstract fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JSONObject

    /**
     * Page's implementation copies every PointF and clones every block, so changing a point in the
     * clone leaves the original untouched.
     */
    abstract fun clone(): OcrElement

    companion object {

        /**
         * Picks the subclass by the "_type" entry; a missing or unknown value throws
         * IllegalArgumentException. For example, a map with "_type" = "Line" becomes Line(source),
         * and that constructor reads the remaining keys.
         */
        @JvmStatic
        operator fun invoke(
            source: Map<String, Any?>,
        ): OcrElement =
            when (source["_type"]) {
                "Glyph" -> Glyph(source)
                "Word" -> Word(source)
                "Line" -> Line(source)
                "Block" -> Block(source)
                "Page" -> Page(source)
                else -> throw IllegalArgumentException(
                    "Unknown child class name: ${source["_type"]}"
                )
            }

        /**
         * Static builders callable from Java as OcrElement.glyph(...) through
         * OcrElement.page(...); each passes its arguments unchanged to the matching constructor.
         */
        @JvmStatic
        fun glyph(
            text: String,
            confidence: Double,
            roi: List<PointF>
        ): Glyph =
            Glyph(
                text = text,
                confidence = confidence,
                roi = roi
            )

        @JvmStatic
        fun word(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            glyphs: List<Glyph>
        ): Word =
            Word(
                text = text,
                confidence = confidence,
                roi = roi,
                glyphs = glyphs
            )

        @JvmStatic
        fun line(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            words: List<Word>
        ): Line =
            Line(
                text = text,
                confidence = confidence,
                roi = roi,
                words = words
            )

        @JvmStatic
        fun block(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            lines: List<Line>
        ): Block =
            Block(
                text = text,
                confidence = confidence,
                roi = roi,
                lines = lines
            )

        @JvmStatic
        fun page(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            blocks: List<Block>
        ): Page =
            Page(
                text = text,
                confidence = confidence,
                roi = roi,
                blocks = blocks
            )
    }
}
