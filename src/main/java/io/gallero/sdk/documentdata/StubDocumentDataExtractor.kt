package io.gallero.sdk.documentdata

import android.graphics.Bitmap
import android.graphics.Rect

internal class StubDocumentDataExtractor() : DocumentDataExtractor {
    override fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration {
        // Reports an empty configuration with null fields and an empty list instead of tracking
        // what setConfiguration was given.
        return DocumentDataExtractorConfiguration(null, null, listOf(), false)
    }

    /**
     * Every extraction returns null regardless of input, the same value callers get when nothing
     * is extracted.
     */
    override fun extractFromBitmap(
            bitmap: Bitmap,
            orientation: Int,
            documentDataExtractionMode: DocumentDataExtractionMode
    ): DocumentDataExtractionResult? = null

    override fun extractFromJpeg(
            jpeg: ByteArray,
            orientation: Int,
            documentDataExtractionMode: DocumentDataExtractionMode
    ): DocumentDataExtractionResult? = null

    override fun extractFromNv21(
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            documentDataExtractionMode: DocumentDataExtractionMode,
            areaRect: Rect?
    ) : DocumentDataExtractionResult? = null

    /**
     * Configuration is ignored, so copyCurrentConfiguration never reflects it.
     */
    override fun setConfiguration(configuration: DocumentDataExtractorConfiguration) {}

    override fun clear() {}
}
