/*
 * Renders each page of a PDF file to a bitmap and stores it as an imported page, returning the new
 * page ids in page order. Cancellation is checked before each page, and pages after a cancel are
 * skipped. After the loop, a cancel removes every page created so far and throws
 * OperationCancelledException. An IOException while rendering is rethrown as PdfImportException.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import io.gallero.page.PageImageSource
import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import java.io.File
import java.io.IOException

internal class DefaultPdfPagesExtractor(
        val pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor
) : DefaultPdfImagesExtractor(fileIOProcessor), PdfPagesExtractor {

    override fun pagesFromPdf(
            pdfFile: File,
            scaling: Float,
            bitmapConfig: Bitmap.Config,
            cancelCallback: LongOperationCancelCallback?,
            progressCallback: ProgressCallback?
    ): List<String> {
        val createdPageIds = mutableListOf<String>()
        try {
            val pdfRenderer = PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY))
            // repeat still visits every index after a cancel, but the body does nothing for those
            // indexes.
            repeat(pdfRenderer.pageCount) { i ->
                if (cancelCallback == null || !cancelCallback.isCanceled()) {
                    val page = pdfRenderer.openPage(i)
                    val dimensions = calculatePageSize(
                            scaling,
                            page
                    )

                    val bitmap = renderBitmap(
                        dimensions.first.toInt(),
                        dimensions.second.toInt(),
                        bitmapConfig,
                        page
                    )
                    createdPageIds += pageFileStorage.add(
                        bitmap,
                        PageImageSource.IMPORTED
                    )
                    bitmap.recycle()
                    page.close()
                    // Progress uses the zero-based index, so the first page of a three-page file
                    // reports 0 of 3.
                    progressCallback?.onPageProcessed(i, pdfRenderer.pageCount)
                }
            }
            pdfRenderer.close()
        } catch (e: IOException) {
            throw PdfImportException(
                    e.message ?: "Error while converting pdf to pages"
            )
        }

        // This is re-checked after the loop, so a cancel that arrives after the last page still
        // discards all created pages.
        return if (cancelCallback?.isCanceled() == true) {
            createdPageIds.forEach {
                pageFileStorage.remove(it)
            }
            createdPageIds.clear()
            throw OperationCancelledException()
        } else {
            createdPageIds
        }
    }
}
