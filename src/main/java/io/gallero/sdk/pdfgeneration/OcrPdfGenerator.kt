/*
 * Exposes a native OCR PDF generator through IOcrPdfGenerator, with every public method
 * synchronized on the instance and forwarding its arguments unchanged to a matching external
 * function, so concurrent calls on one generator run one at a time. Instances come only from
 * createOcrPdfGenerator, which runs the native init and hands back its failure instead of the
 * object when init fails. The native handle is kept in nativeImplPtr, and dispose calls into
 * native code only while it is non-zero.
 */
package io.gallero.sdk.pdfgeneration

import kotlin.Deprecated
import kotlin.Unit

import io.gallero.common.Result
import io.gallero.common.Result.Failure
import io.gallero.common.Result.Success
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.ocr.Page

import java.io.OutputStream

class OcrPdfGenerator private constructor() : IOcrPdfGenerator {
    // Handle of the native implementation; 0 once disposed.
    private var nativeImplPtr = 0L

    /**
     * JvmStatic lets Java callers write OcrPdfGenerator.createOcrPdfGenerator() without going
     * through Companion.
     */
    companion object {
        @JvmStatic
        fun createOcrPdfGenerator(): Result<OcrPdfGenerator> {
            // The return inside the also lambda is a non-local return from createOcrPdfGenerator,
            // which works because also is inline, so a failed init skips the Success wrapping
            // entirely.
            return OcrPdfGenerator().also { pdfGen -> pdfGen.init().let { if (it is Failure) return it } }.let(::Success)
        }
    }

    private fun init(): Result<Unit> = initNative()

    /**
     * Overrides inherit their default arguments from IOcrPdfGenerator, so a Kotlin caller omitting
     * sourceOcrPage and binarization gets null and ENABLED_IF_BINARIZATION_FILTER_SET.
     */
    @Synchronized
    override fun addPage(
        image: ImageRef,
        sourceOcrPage: Page?,
        binarization: PageBinarization
    ): Result<Page> = addPageNative(image, sourceOcrPage, binarization)

    @Synchronized
    @Deprecated("")
    override fun addPageImagePath(
        imagePath: String,
        sourceOcrPage: Page?,
        binarization: PageBinarization
    ): Result<Page> = addPageImagePathNative(imagePath, sourceOcrPage, binarization)

    @Synchronized
    @Deprecated("")
    override fun addPageJPEG(
        jpeg: ByteArray,
        sourceOcrPage: Page?,
        binarization: PageBinarization
    ): Result<Page> = addPageJPEGNative(jpeg, sourceOcrPage, binarization)

    @Synchronized
    override fun beginRender(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit> = beginRenderNative(stream, pdfConfig)

    @Synchronized
    @Deprecated("")
    override fun beginRenderToFilePath(pdfFilePath: String, pdfConfig: PdfConfiguration): Result<Unit> = beginRenderToFilePathNative(pdfFilePath, pdfConfig)

    /**
     * Resetting the handle to 0 after disposeNative makes a second dispose call a no-op instead of
     * a second native release.
     */
    @Synchronized
    override fun dispose() {
        if (nativeImplPtr != 0L) {
            disposeNative()
            nativeImplPtr = 0L
        }
    }

    @Synchronized
    override fun endRender(): Result<ByteArray> = endRenderNative()

    @Synchronized
    @Deprecated("")
    override fun beginRenderToFilePath(pdfConfig: PdfConfiguration): Result<Unit> = beginRenderToFilePathNative(null, pdfConfig)

    private external fun addPageImagePathNative(
        imagePath: String,
        sourceOcrPage: Page?,
        binarization: PageBinarization
    ): Result<Page>

    private external fun addPageJPEGNative(
        jpeg: ByteArray,
        sourceOcrPage: Page?,
        binarization: PageBinarization
    ): Result<Page>

    private external fun addPageNative(
        image: ImageRef,
        sourceOcrPage: Page?,
        binarization: PageBinarization
    ): Result<Page>

    private external fun beginRenderNative(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit>

    /**
     * The path is nullable only to accept the null sent by the single-argument
     * beginRenderToFilePath.
     */
    private external fun beginRenderToFilePathNative(pdfFilePath: String?, pdfConfig: PdfConfiguration): Result<Unit>


    private external fun disposeNative()

    private external fun initNative(): Result<Unit>

    private external fun endRenderNative(): Result<ByteArray>
}
