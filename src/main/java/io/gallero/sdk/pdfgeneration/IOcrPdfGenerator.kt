package io.gallero.sdk.pdfgeneration

import kotlin.Deprecated
import kotlin.Unit

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.ocr.Page

import java.io.OutputStream

/**
 * Creates PDF documents with selectable recognized text.
 *
 * To start a generation you must call [beginRenderToFilePath] or [beginRender].
 * Then you can add pages using [addPage], [addPageImagePath] or [addPageJPEG].
 * You can stop the generation by calling [endRender].
 */
interface IOcrPdfGenerator {

    /**
     * Add an [ImageRef] image as last page to the PDF output.
     *
     * If the OcrEngine is configured correctly and the text recognition was successful, the image is stored with invisible, selectable text.
     *
     * @param image The image to add.
     * @param binarization If ENABLED_IF_BINARIZATION_FILTER_SET, when the binarization image filter is set in the config,
     *      OCR data is generated from the binarized version of the page, but the PDF page is written from the original image.
     *      In this case, only the OCR (text position) data and OCR confidence is taken from the binarized page image.
     * @return A result containing the [Page] with added OCR data when successful, or a failure if OCR failed.
     */
    fun addPage(
        image: ImageRef,
        sourceOcrPage: Page? = null,
        binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Page>

    /**
     * Add a page from JPEG data as the last page to the PDF output.
     *
     * If the OcrEngine is configured correctly and the text recognition was successful, the image is stored with invisible, selectable text.
     *
     * @param jpeg The JPEG data of the image.
     * @param binarization If ENABLED_IF_BINARIZATION_FILTER_SET, when the binarization image filter is set in the config,
     *      OCR data is generated from the binarized version of the page, but the PDF page is written from the original image.
     *      In this case, only the OCR (text position) data and OCR confidence is taken from the binarized page image.
     * @return A result containing the [Page] with added OCR data when successful, or a failure if OCR failed.
     */
    @Deprecated("")
    fun addPageJPEG(
        jpeg: ByteArray,
        sourceOcrPage: Page? = null,
        binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Page>

    /**
     * Add a page from an image file as the last page to the PDF output.
     *
     * If the OcrEngine is configured correctly and the text recognition was successful, the image is stored with invisible, selectable text.
     *
     * @param imagePath A local path to the image file.
     * @param binarization If ENABLED_IF_BINARIZATION_FILTER_SET, when the binarization image filter is set in the config,
     *      OCR data is generated from the binarized version of the page, but the PDF page is written from the original image.
     *      In this case, only the OCR (text position) data and OCR confidence is taken from the binarized page image.
     * @return A result containing the [Page] with added OCR data when successful, or a failure if OCR failed.
     */
    @Deprecated("")
    fun addPageImagePath(
        imagePath: String,
        sourceOcrPage: Page? = null,
        binarization: PageBinarization = PageBinarization.ENABLED_IF_BINARIZATION_FILTER_SET
    ): Result<Page>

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
     * @param pdfConfig PDF configuration.
     *
     * @return A result indicating success or failure.
     */
    fun beginRender(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit>

    /**
     * Finish rendering.
     *
     * @return If rendering is to a stream, returns the generated PDF file data as in memory buffer, otherwise an empty byte array when rendering to file or when an error occurred.
     */
    fun endRender(): Result<ByteArray>

    /**
     * Releases the generator's native resources; no further render or page calls should follow it.
     */
    fun dispose()
}
