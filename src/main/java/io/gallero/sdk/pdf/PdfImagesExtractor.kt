/*
 * Contract for turning PDF pages into image files and returning their URIs. By default it writes
 * JPEG at quality 90, with pages rendered at twice their point size in ARGB_8888. Type names the
 * extractor backends that PdfImagesExtractorSettings can hold.
 */
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.net.Uri

import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File

interface PdfImagesExtractor {
    fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 90,
        scaling: Float = 2f,
        bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
        cancelCallback: LongOperationCancelCallback? = null,
        progressCallback: ProgressCallback? = null,
    ): List<Uri>

    enum class Type {
        ANDROID_PDF_WRITER,
        PDFIUM,
    }

    companion object {}
}
