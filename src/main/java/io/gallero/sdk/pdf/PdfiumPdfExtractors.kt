/*
 * The images extractor subclasses DefaultPdfImagesExtractor. The pages extractor implements
 * PdfPagesExtractor by delegating every call to a DefaultPdfPagesExtractor built from the same
 * storage and file processor.
 */
package io.gallero.sdk.pdf

import android.app.Application
import io.gallero.sdk.docprocessing.DefaultPdfPagesExtractor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage

/*
 * The PDFIUM extractor type: the Pdfium library is not part of this build, so these extractors
 * render the PDF pages with the platform's PdfRenderer, as the ANDROID_PDF_WRITER ones do.
 */

internal class PdfiumPdfImagesExtractor(fileIOProcessor: FileIOProcessor, application: Application) :
    DefaultPdfImagesExtractor(fileIOProcessor)

/**
 * Kotlin's by delegation sends every interface method to the default instance.
 */
internal class PdfiumPdfPagesExtractor(
    pageFileStorage: PageFileStorage,
    fileIOProcessor: FileIOProcessor,
    application: Application,
) : PdfPagesExtractor by DefaultPdfPagesExtractor(pageFileStorage, fileIOProcessor)
