package io.gallero.sdk.ocr.pdf

import io.gallero.sdk.ocr.Page

/**
 * Pages are produced one at a time by generateNextPage, and results are read through the getters
 * in between or afterwards.
 */
interface GenerationIterator {

    /**
     * Recycles the current iterator.
     */
    public fun recycle()

    /**
     * Returns the detected text.
     */
    public fun getDetectedText(): String

    /**
     * Returns the position of the last processed page.
     */
    public fun getLastProcessedPosition(): Int

    /**
     * Returns the detected Ocr pages that contain all words and lines, with their
     * position in source image space and measured confidences. One OcrPage
     * object stands for one given source image of the same position.
     */
    public fun getDetectedOcrPages(): kotlin.collections.List<Page>

    /**
     * Generates next page for further processing.
     */
    public fun generateNextPage(): Boolean
}
