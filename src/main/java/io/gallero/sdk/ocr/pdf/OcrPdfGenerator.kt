/*
 * Declares OCR PDF generation from legacy persistence pages, image file URIs, a Document or
 * ImageRef lists. For URIs, legacy pages and ImageRefs, the variant without outputFile returns
 * Result<File>, and the one taking outputFile returns Result<Unit>. Both Document variants return
 * Result<Unit>. Every variant defaults pdfConfig to PdfConfiguration.default() and sourceOcrPages
 * to an empty list.
 */
package io.gallero.sdk.ocr.pdf

import kotlin.Deprecated
import android.net.Uri
import io.gallero.common.Result
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import java.io.File

/**
 * An interface for the OCR PDF generation plugin.
 */
interface OcrPdfGenerator {

    /**
     * The legacy Page type is fully qualified because the name Page already refers to the imported
     * OCR page type.
     */
    @Deprecated("")
    fun generate(pages: List<io.gallero.sdk.persistence.page.legacy.Page>, pdfConfig: PdfConfiguration = PdfConfiguration.default(), sourceOcrPages: List<Page> = emptyList()): Result<File>

    @Deprecated("")
    fun generate(pages: List<io.gallero.sdk.persistence.page.legacy.Page>, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default(), sourceOcrPages: List<Page> = emptyList()): Result<Unit>

    /**
     * sourceFilesEncrypted defaults to false unless the caller sets it.
     */
    fun generate(imageFileUris: List<Uri>, outputFile: File, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfiguration = PdfConfiguration.default(), sourceOcrPages: List<Page> = emptyList()): Result<Unit>
    fun generate(imageFileUris: List<Uri>, sourceFilesEncrypted: Boolean = false, pdfConfig: PdfConfiguration = PdfConfiguration.default(), sourceOcrPages: List<Page> = emptyList()): Result<File>
    fun generate(document: Document, outputFile: File, pdfConfig: PdfConfiguration = PdfConfiguration.default(), sourceOcrPages: List<Page> = emptyList()): Result<Unit>
    fun generate(document: Document, pdfConfig: PdfConfiguration = PdfConfiguration.default(), sourceOcrPages: List<Page> = emptyList()): Result<Unit>

    /**
     * Unlike the URI variants, the ImageRef input takes no encryption flag.
     */
    fun generateFromImageRefs(
        images: List<ImageRef>,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<Page> = emptyList()
    ): Result<File>

    fun generateFromImageRefs(
        images: List<ImageRef>,
        outputFile: File,
        pdfConfig: PdfConfiguration = PdfConfiguration.default(),
        sourceOcrPages: List<Page> = emptyList()
    ): Result<Unit>
}
