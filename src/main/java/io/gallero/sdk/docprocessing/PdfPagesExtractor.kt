/*
 * Declares PDF import into stored pages: it takes a scale (2 by default) and a bitmap config, plus
 * optional cancel and progress callbacks, and returns the new page ids in PDF page order.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File

/**
 * Imports the pages of a PDF file as stored pages and returns their ids in page order.
 */
interface PdfPagesExtractor : PdfImagesExtractor {
    fun pagesFromPdf(
        pdfFile: File,
        scaling: Float = 2f,
        bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
        cancelCallback: LongOperationCancelCallback? = null,
        progressCallback: ProgressCallback? = null,
    ): List<String>
}
