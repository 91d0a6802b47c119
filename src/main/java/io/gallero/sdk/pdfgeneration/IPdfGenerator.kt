package io.gallero.sdk.pdfgeneration

import kotlin.Deprecated
import kotlin.Unit

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization

import java.io.OutputStream

/**
 * A PDF generator object that creates a PDF document.
 *
 * To start a generation you must call [beginRenderToFilePath] or [beginRender].
 * Then you can add pages using [addPage], [addPageImagePath] or [addPageJPEG].
 * You can stop the generation by calling [endRender].
 */
interface IPdfGenerator {

    /**
     * Add an [ImageRef] image as last page to the PDF output.
     *
     * @param image The input image to add.
     * @param binarization If ENABLED_IF_BINARIZATION_FILTER_SET, when the binarization image filter is set in the config, the input image is binarized first.
     *
     * @return A result indicating success or failure.
     */
    fun addPage(
        image: ImageRef,
        binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Unit>

    /**
     * Add an image file as the last page to the PDF output.
     *
     * @param imagePath File path of the image file.
     *
     * @return A result indicating success or failure.
     */
    fun addPageImagePath(
        imagePath: String,
        binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Unit>

    /**
     * Add JPEG image data as the last page to the PDF output.
     *
     * @param jpeg The JPEG data of the image.
     *
     * @return A result indicating success or failure.
     */
    fun addPageJPEG(
        jpeg: ByteArray,
        binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Unit>

    /**
     * Start PDF rendering to a file.
     *
     * @param pdfConfig PDF configuration.
     *
     * @return A result indicating success or failure.
     */
    @Deprecated("")
    fun beginRenderToFilePath(pdfConfig: PdfConfiguration): Result<Unit>

    /**
     * Start PDF rendering to a file.
     *
     * @param pdfFilePath The path of the output file for the PDF document.
     * @param pdfConfig PDF configuration.
     *
     * @return A result indicating success or failure.
     */
    @Deprecated("")
    fun beginRenderToFilePath(pdfFilePath: String, pdfConfig: PdfConfiguration): Result<Unit>

    /**
     * Start PDF rendering to a stream.
     *
     * @return A result indicating success or failure.
     */
    fun beginRender(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit>

    /**
     * Finish PDF rendering.
     *
     * @return If rendering is to a stream, returns the generated PDF file data as in memory buffer, otherwise an empty byte array when rendering to file or when an error occurred.
     */
    fun endRender(): Result<ByteArray>

    /**
     * Releases the generator's native resources; no further render or page calls should follow it.
     */
    fun dispose()
}
