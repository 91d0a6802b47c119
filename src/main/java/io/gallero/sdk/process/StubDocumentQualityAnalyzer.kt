package io.gallero.sdk.process

import android.graphics.Bitmap

/**
 * No-op analyzer: every call returns a result with false, null fields and an empty list, whatever
 * the input.
 */
class StubDocumentQualityAnalyzer : DocumentQualityAnalyzer {
    override fun analyze(nv21: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult {
        return DocumentQualityAnalyzerResult(
                false,
                null,
                null,
                listOf(),
                null
        )
    }

    override fun analyzeOnBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult {
        return DocumentQualityAnalyzerResult(
                false,
                null,
                null,
                listOf(),
                null
        )
    }

    override fun analyzeOnBitmap(bitmap: Bitmap, orientation: Int): DocumentQualityAnalyzerResult {
        return DocumentQualityAnalyzerResult(
                false,
                null,
                null,
                listOf(),
                null
        )
    }

    /**
     * Unlike the native analyzer, this JPEG variant also takes width and height, and ignores them.
     */
    override fun analyzeOnJpeg(jpeg: ByteArray, width: Int, height: Int, orientation: Int): DocumentQualityAnalyzerResult {
        return DocumentQualityAnalyzerResult(
                false,
                null,
                null,
                listOf(),
                null
        )
    }

    /**
     * The configuration is ignored, so it never changes what the analyze methods return.
     */
    override fun setConfiguration(configuration: DocumentQualityAnalyzerConfiguration) {
        // not implemented
    }
}
