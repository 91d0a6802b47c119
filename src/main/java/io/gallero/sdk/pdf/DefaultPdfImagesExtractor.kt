/*
 * Renders each page of a PDF file to a bitmap with Android's PdfRenderer and writes it as an image
 * into an output directory, returning the file URIs in page order. imageUrlsFromPdf drives the
 * loop: calculatePageSize scales the page, renderBitmap paints it on white, and writeImageToFile
 * names it and saves it through the FileIOProcessor. A cancel callback is checked before each
 * page. A cancelled run deletes the images it already wrote and then throws
 * OperationCancelledException.
 */
package io.gallero.sdk.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor

import androidx.core.net.toUri

import io.gallero.sdk.exceptions.OperationCancelledException
import io.gallero.sdk.exceptions.docprocessing.PdfImportException
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

open class DefaultPdfImagesExtractor(val fileIOProcessor: FileIOProcessor) :
    PdfImagesExtractor {
    override fun imageUrlsFromPdf(
        pdfFile: File,
        outputDir: File,
        prefix: String,
        compression: Bitmap.CompressFormat,
        quality: Int,
        scaling: Float,
        bitmapConfig: Bitmap.Config,
        cancelCallback: LongOperationCancelCallback?,
        progressCallback: ProgressCallback?,
    ): List<Uri> {
        val uriList = arrayListOf<Uri>()
        // Only IOException is wrapped into PdfImportException. Other exceptions from opening or
        // rendering reach the caller as they are.
        try {
            val pfd: ParcelFileDescriptor =
                ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            val renderer = PdfRenderer(pfd)
            val pagesCount = renderer.pageCount
            for (pageIndex in 0 until pagesCount) {
                // This check runs before each page is opened, so cancellation takes effect between
                // pages and not in the middle of a render.
                if (cancelCallback?.isCanceled() == true) {
                    break
                }
                val page = renderer.openPage(pageIndex)
                val pageSize = calculatePageSize(scaling, page)
                val bitmap = pageSize.run { renderBitmap(first, second, bitmapConfig, page) }
                val outputFile =
                    fileIOProcessor.writeImageToFile(
                        prefix,
                        pageIndex,
                        compression,
                        outputDir,
                        bitmap,
                        quality,
                    )
                // PdfRenderer allows only one open page at a time, so the page must be closed
                // before the next openPage call. The bitmap is recycled only after its pixels have
                // been written to the file.
                page.close()
                bitmap.recycle()
                uriList.add(outputFile.toUri())

                // pageIndex is zero-based, so for a 3-page file the calls report (0, 3), (1, 3)
                // and (2, 3).
                progressCallback?.onPageProcessed(pageIndex, renderer.pageCount)
            }
            renderer.close()
        } catch (e: IOException) {
            throw PdfImportException(e.message ?: "Error while converting pdf to images")
        }
        // Remove the images already written when the operation was cancelled
        if (cancelCallback?.isCanceled() == true) {
            uriList.forEach {
                File(it.path.toString()).delete()
            }
            uriList.clear()
            throw OperationCancelledException()
        }
        return uriList
    }

    fun renderBitmap(
        width: Int,
        height: Int,
        bitmapConfig: Bitmap.Config,
        page: PdfRenderer.Page,
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, bitmapConfig)
        // Areas the page does not paint stay white instead of transparent. This matters for
        // formats such as JPEG, which store no alpha.
        bitmap.eraseColor(Color.WHITE)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        return bitmap
    }

    fun calculatePageSize(scaling: Float, page: PdfRenderer.Page): Pair<Int, Int> {
        // Page size is in PDF points. With scaling 2f, a 612 x 792 page becomes a 1224 x 1584
        // bitmap, and toInt() truncates any fraction.
        val width = (page.width * scaling).toInt()
        val height = (page.height * scaling).toInt()
        return Pair(width, height)
    }

    @Throws(FileNotFoundException::class)
    internal fun FileIOProcessor.writeImageToFile(
        prefix: String,
        pageNumber: Int,
        compression: Bitmap.CompressFormat,
        outputDir: File,
        bitmap: Bitmap,
        quality: Int,
    ): File {
        // File names are one-based. pageIndex 0 with prefix "scan" and JPEG gives scan_1.jpeg, and
        // PNG would give scan_1.png.
        val outputFile = outputDir.resolve(calculateFileName(prefix, pageNumber + 1, compression))
        this.writeImage(bitmap, compression, quality, outputFile)
        return outputFile
    }

    fun calculateFileName(
        prefix: String,
        pageNumber: Int,
        format: Bitmap.CompressFormat,
    ): String {
        return "${prefix}_$pageNumber.${format.name.lowercase()}"
    }
}
