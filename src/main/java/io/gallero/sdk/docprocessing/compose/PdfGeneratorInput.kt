/*
 * Describes the sources a PDF can be composed from: stored pages, file URIs, one bitmap, a
 * document or image references. Every variant has an optional PDF configuration and output file. A
 * composer can therefore branch on the variant to get its images while reading configuration and
 * destination the same way for all. A null configuration or output file leaves that choice to the
 * composer.
 */
package io.gallero.sdk.docprocessing.compose

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.page.legacy.Page
import java.io.File

/**
 * The images a PDF is composed from, its configuration and its output file; without an output
 * file the PDF goes to the document's own file.
 */
internal sealed class PdfGeneratorInput {
    /**
     * Null means the composer applies its own default configuration.
     */
    abstract val pdfConfig: PdfConfiguration?
    abstract val outputFile: File?
}

internal data class PagesInput(
    val pages: List<Page>,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null,
) : PdfGeneratorInput()

internal data class UrisInput(
    val uris: List<Uri>,
    val encryptedInput: Boolean = false,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null,
) : PdfGeneratorInput()

internal data class BitmapInput(
    val bitmap: Bitmap,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null,
) : PdfGeneratorInput()

internal data class DocumentInput(
    val document: io.gallero.sdk.docprocessing.Document,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null,
) : PdfGeneratorInput()

internal data class ImageRefsInput(
    val images: List<ImageRef>,
    override val pdfConfig: PdfConfiguration? = null,
    override val outputFile: File? = null,
) : PdfGeneratorInput()
