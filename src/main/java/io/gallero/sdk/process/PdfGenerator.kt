package io.gallero.sdk.process

import android.net.Uri
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ocr.model.Page as PageOcr
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ocr.OcrEngineManager.OcrConfig
import kotlin.Deprecated
import java.io.File
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException

/**
 * Synchronous API for PDF generation from images and OCR results.
 */
interface PdfGenerator {

    /**
     * Transforms the given images into a PDF using the given config for PDF generation.
     *
     * @param imageFileUris images to transform into a PDF.
     * @param sourceFilesEncrypted true if the images are encrypted with the SDK encryption.
     * @param pdfConfig options for PDF generation and encoding.
     * @return PDF file created with images applied.
     */
    fun generateFromUris(
            imageFileUris: Array<Uri>,
            sourceFilesEncrypted: Boolean = false,
            pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): File

    /**
     * Transforms the given images into a PDF and saves it to the given file.
     *
     * @param imageFileUris images to transform into a PDF.
     * @param outputFile the output resulting PDF file.
     * @param sourceFilesEncrypted true if the images are encrypted with the SDK encryption.
     * @param pdfConfig options for PDF generation and encoding.
     * @return true if the PDF generation succeeds.
     */
    fun generateFromUris(
            imageFileUris: Array<Uri>,
            outputFile: File,
            sourceFilesEncrypted: Boolean = false,
            pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Boolean

    /**
     * Transforms the given pages into a PDF using the given config for PDF generation.
     *
     * @param pages pages to transform into a PDF.
     * @param pdfConfig options for PDF generation and encoding.
     * @return PDF file created with pages applied.
     */
    @Deprecated("")
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateFromPages(
            pages: Array<Page>,
            pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): File

    /**
     * Transforms the given pages into a PDF and saves it to the given file.
     *
     * @param pages pages to transform into a PDF.
     * @param outputFile the output resulting PDF file.
     * @param pdfConfig options for PDF generation and encoding.
     * @return true if the PDF generation succeeds.
     */
    @Deprecated("")
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateFromPages(
            pages: Array<Page>,
            outputFile: File,
            pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Boolean

    /**
     * Transforms the given document into a PDF using the given config for PDF generation.
     *
     * @param document document containing pages to transform into a PDF.
     * @param pdfConfig options for PDF generation and encoding.
     * @return true if the PDF generation succeeds.
     */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateFromDocument(
            document: Document,
            pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Boolean

    /**
     * Transforms the given document into a PDF and saves it to the given file.
     *
     * @param document document containing pages to transform into a PDF.
     * @param outputFile the output resulting PDF file.
     * @param pdfConfig options for PDF generation and encoding.
     * @return true if the PDF generation succeeds.
     */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateFromDocument(
            document: Document,
            outputFile: File,
            pdfConfig: PdfConfiguration = PdfConfiguration.default()
    ): Boolean

    /**
     * Performs OCR on the given images with the specified configuration, and transforms the
     * original images into a PDF with the OCR result as a text layer, using the given config for
     * PDF generation.
     *
     * @param imageFileUris images to transform into a PDF.
     * @param sourceFilesEncrypted true if the images are encrypted with the SDK encryption.
     * @param pdfConfig options for pdf generation and encoding.
     * @param ocrConfig OCR configuration settings.
     * @return PDF file created with ocr text layer applied.
     */
    fun generateWithOcrFromUris(
            imageFileUris: List<Uri>,
            sourceFilesEncrypted: Boolean = false,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            ocrConfig: OcrConfig = OcrConfig()
    ): File

    /**
     * Performs OCR on the given images with the specified configuration, and transforms the
     * original images into a PDF to the given file with the OCR result as a text layer, using the
     * given config for PDF generation.
     *
     * @param imageFileUris images to transform into a PDF.
     * @param outputFile the output resulting PDF file.
     * @param sourceFilesEncrypted true if the images are encrypted with the SDK encryption.
     * @param pdfConfig options for pdf generation and encoding.
     * @param ocrConfig OCR configuration settings.
     * @return PDF file created with ocr text layer applied.
     */
    fun generateWithOcrFromUris(
            imageFileUris: List<Uri>,
            outputFile: File,
            sourceFilesEncrypted: Boolean = false,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            ocrConfig: OcrConfig = OcrConfig()
    ): File

    /**
     * Performs OCR on the given pages with the specified configuration, and transforms the
     * pages into a PDF with the OCR result as a text layer, using the given config for
     * PDF generation.
     *
     * @param pages pages to transform into a PDF.
     * @param pdfConfig options for pdf generation and encoding.
     * @param ocrConfig OCR configuration settings.
     * @return PDF file created with ocr text layer applied.
     */
    @Deprecated("")
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateWithOcrFromPages(
            pages: List<Page>,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            ocrConfig: OcrConfig = OcrConfig()
    ): File

    /**
     * Performs OCR on the given pages with the specified configuration, and transforms the
     * pages into a PDF to the given file with the OCR result as a text layer, using the
     * given config for PDF generation.
     *
     * @param pages pages to transform into a PDF.
     * @param outputFile the output resulting PDF file.
     * @param pdfConfig options for pdf generation and encoding.
     * @param ocrConfig OCR configuration settings.
     * @return true if the PDF generation succeeds.
     */
    @Deprecated("")
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateWithOcrFromPages(
            pages: List<Page>,
            outputFile: File,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            ocrConfig: OcrConfig = OcrConfig()
    ): Boolean

    /**
     * Performs OCR on the given document with the specified configuration, and transforms it
     * into a PDF with the OCR result as a text layer, using the given config for PDF generation.
     *
     * @param document document containing pages to transform into a PDF.
     * @param pdfConfig options for pdf generation and encoding.
     * @param ocrConfig OCR configuration settings.
     * @return true if the PDF generation succeeds.
     */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateWithOcrFromDocument(
            document: Document,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            ocrConfig: OcrConfig = OcrConfig()
    ): Boolean

    /**
     * Performs OCR on the given document with the specified configuration, and transforms it
     * into a PDF saved to the given file with the OCR result as a text layer, using the given
     * config for PDF generation.
     *
     * @param document document containing pages to transform into a PDF.
     * @param outputFile the output resulting PDF file.
     * @param pdfConfig options for pdf generation and encoding.
     * @param ocrConfig OCR configuration settings.
     * @return true if the PDF generation succeeds.
     */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateWithOcrFromDocument(
            document: Document,
            outputFile: File,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            ocrConfig: OcrConfig = OcrConfig()
    ): Boolean

    /**
     * Transforms the given images into a PDF using the given sourceOcrPages for text layer
     * composition and with the given config for PDF generation.
     *
     * @param imageFileUris images to transform into a PDF.
     * @param sourceFilesEncrypted true if the images are encrypted with the SDK encryption.
     * @param pdfConfig options for pdf generation and encoding.
     * @param sourceOcrPages OCR Pages used for composing the text layer
     * @return PDF file created with ocr text layer applied.
     */
    fun generateWithOcrPagesFromUris(
            imageFileUris: List<Uri>,
            sourceFilesEncrypted: Boolean = false,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            sourceOcrPages: List<PageOcr> = emptyList()
    ): File

    /**
     * Transforms the given images into a PDF and saves it to the given file using the given
     * sourceOcrPages for text layer composition and with the given config for PDF generation.
     *
     * @param imageFileUris images to transform into a PDF.
     * @param outputFile the output resulting PDF file.
     * @param sourceFilesEncrypted true if the images are encrypted with the SDK encryption.
     * @param pdfConfig options for pdf generation and encoding.
     * @param sourceOcrPages OCR Pages used for composing the text layer
     * @return PDF file created with ocr text layer applied.
     */
    fun generateWithOcrPagesFromUris(
            imageFileUris: List<Uri>,
            outputFile: File,
            sourceFilesEncrypted: Boolean = false,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            sourceOcrPages: List<PageOcr> = emptyList()
    ): File

    /**
     * Transforms the given pages into a PDF using the given sourceOcrPages for text layer
     * composition and with the given config for PDF generation.
     *
     * @param pages pages to transform into a PDF.
     * @param pdfConfig options for pdf generation and encoding.
     * @param sourceOcrPages OCR Pages used for composing the text layer
     * @return PDF file created with ocr text layer applied.
     */
    @Deprecated("")
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateWithOcrPagesFromPages(
            pages: List<Page>,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            sourceOcrPages: List<PageOcr> = emptyList()
    ): File

    /**
     * Transforms the given pages into a PDF and saves it to the given file using the given
     * sourceOcrPages for text layer composition and with the given config for PDF generation.
     *
     * @param pages pages to transform into a PDF.
     * @param outputFile the output resulting PDF file.
     * @param pdfConfig options for pdf generation and encoding.
     * @param sourceOcrPages OCR Pages used for composing the text layer
     * @return true if the PDF generation succeeds.
     */
    @Deprecated("")
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateWithOcrPagesFromPages(
            pages: List<Page>,
            outputFile: File,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            sourceOcrPages: List<PageOcr> = emptyList()
    ): Boolean

    /**
     * Transforms the given document into a PDF using the given sourceOcrPages for text layer
     * composition and with the given config for PDF generation.
     *
     * @param document document containing pages to transform into a PDF.
     * @param pdfConfig options for pdf generation and encoding.
     * @param sourceOcrPages OCR Pages used for composing the text layer
     * @return true if the PDF generation succeeds.
     */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateWithOcrPagesFromDocument(
            document: Document,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            sourceOcrPages: List<PageOcr> = emptyList()
    ): Boolean

    /**
     * Transforms the given document into a PDF and saves it to the given file using the given
     * sourceOcrPages for text layer composition and with the given config for PDF generation.
     *
     * @param document document containing pages to transform into a PDF.
     * @param outputFile the output resulting PDF file.
     * @param pdfConfig options for pdf generation and encoding.
     * @param sourceOcrPages OCR Pages used for composing the text layer
     * @return true if the PDF generation succeeds.
     */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun generateWithOcrPagesFromDocument(
            document: Document,
            outputFile: File,
            pdfConfig: PdfConfiguration = PdfConfiguration.default(),
            sourceOcrPages: List<PageOcr> = emptyList()
    ): Boolean
}
