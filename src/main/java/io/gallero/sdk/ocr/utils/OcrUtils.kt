/*
 * Rebuilds an OCR block, line and word tree from three flat lists by geometric containment. Each
 * element's roi points become an axis-aligned box, and a child goes under every parent whose box
 * encloses it. Words are grouped into lines first, those lines are copied into blocks, then the
 * blocks are copied.
 */
package io.gallero.sdk.ocr.utils

import android.graphics.PointF
import android.graphics.RectF

import io.gallero.sdk.ocr.Block
import io.gallero.sdk.ocr.Line
import io.gallero.sdk.ocr.OcrElement
import io.gallero.sdk.ocr.Word

import kotlin.math.max
import kotlin.math.min

object OcrUtils {

    /**
     * Takes the min and max of the point coordinates; a single point gives a zero-size box.
     */
    private fun getBoundingBox(points: List<PointF>): RectF {
        var top = Float.MAX_VALUE
        var left = Float.MAX_VALUE
        var right = Float.MIN_VALUE
        var bottom = Float.MIN_VALUE

        for (point in points) {
            left = min(left, point.x)
            top = min(top, point.y)

            right = max(right, point.x)
            bottom = max(bottom, point.y)
        }
        return RectF(left, top, right, bottom)
    }

    private fun ocrElementBelongsTo(innerElement: OcrElement, containerElement: OcrElement): Boolean {
        val innerBoundingBox : RectF  = getBoundingBox(innerElement.roi)
        val containerBoundingBox : RectF  = getBoundingBox(containerElement.roi)

        // RectF.contains counts shared edges as inside, but returns false when the container has
        // zero width or height.
        return containerBoundingBox.contains(innerBoundingBox)
    }

    /**
     * Returns copies of the blocks in input order. Children enclosed by no parent are dropped, and
     * a child inside two overlapping parents appears under both.
     */
    fun buildTreeStructure(blocks: List<Block>, lines: List<Line>, words: List<Word>): List<Block> {
        // Build Words hierarchy
        val linesToWords: MutableMap<Line, List<Word>> = mutableMapOf()

        for (line in lines) {
            val wordsWithinTheLine = mutableListOf<Word>()
            for (word in words) {
                if (ocrElementBelongsTo(word, line)) {
                    wordsWithinTheLine.add(word)
                }
            }
            // Keyed by the line itself, so lines that are equal share one entry and the last write
            // wins.
            linesToWords[line] = wordsWithinTheLine
        }

        // Build Lines hierarchy
        val blocksToLines: MutableMap<Block, List<Line>> = mutableMapOf()

        for (block in blocks) {
            val linesWithinTheBlock = mutableListOf<Line>()

            for (line in lines) {
                if (ocrElementBelongsTo(line, block)) {
                    linesWithinTheBlock.add(line)
                }
            }

            val linesWithWordsHierarchy = linesWithinTheBlock.map {
                // The lookup uses the original line, and the copy replaces any words that line
                // already had.
                it.copy(words = linesToWords[it] ?: emptyList())
            }
            blocksToLines[block] = linesWithWordsHierarchy
        }

        // Build Blocks hierarchy
        return blocks.map {
            it.copy(lines = blocksToLines[it] ?: emptyList())
        }
    }
}
