package io.gallero.sdk.documentdata

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.documentdata.JniDocumentDataExtractor

/**
 * Default implementation of the [DocumentDataExtractor].
 */
internal class DefaultDocumentDataExtractor : DocumentDataExtractor {
    private var configuration = DocumentDataExtractorConfigurationBuilder.defaultConfiguration

    /**
     * Built once from the default configuration; every extraction call goes through this instance
     * until setConfiguration swaps it.
     */
    private var jniDocumentDataExtractor = JniDocumentDataExtractor(configuration)

    override fun clear() {
        jniDocumentDataExtractor.clear()
    }

    override fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration {
        // Returns a copy so callers can edit it without changing the stored configuration; edits
        // only take effect through setConfiguration.
        return configuration.copy()
    }

    override fun extractFromBitmap(
            bitmap: Bitmap,
            orientation: Int,
            documentDataExtractionMode: DocumentDataExtractionMode): DocumentDataExtractionResult? {
        return jniDocumentDataExtractor.extractFromBitmap(bitmap, orientation, documentDataExtractionMode)
    }

    override fun extractFromJpeg(
            jpeg: ByteArray,
            orientation: Int,
            documentDataExtractionMode: DocumentDataExtractionMode): DocumentDataExtractionResult? {
        return jniDocumentDataExtractor.extractFromJpeg(jpeg, orientation, documentDataExtractionMode)
    }

    override fun extractFromNv21(
            nv21: ByteArray,
            width: Int,
            height: Int,
            orientation: Int,
            documentDataExtractionMode: DocumentDataExtractionMode,
            areaRect: Rect?): DocumentDataExtractionResult? {
        // A null areaRect is passed through unchanged to the native extractor.
        return jniDocumentDataExtractor.extractFromNv21(nv21, width, height, orientation, documentDataExtractionMode, areaRect)
    }

    override fun setConfiguration(configuration: DocumentDataExtractorConfiguration) {
        this.configuration = configuration
        // Replacing the configuration builds a fresh native extractor, so state held by the
        // previous one (anything clear() would reset) is dropped rather than carried over.
        jniDocumentDataExtractor = JniDocumentDataExtractor(configuration)
    }
}
