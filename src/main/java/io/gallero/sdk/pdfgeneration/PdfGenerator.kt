/*
 * Wraps a native PDF builder: pages are handed over one at a time, a render is begun with a
 * PdfConfiguration, and endRender returns a ByteArray result. Each overridden method is
 * synchronized on the instance, so calls from several threads run one at a time. Instances come
 * only from createPdfGenerator, which runs the native init first.
 */
package io.gallero.sdk.pdfgeneration

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization

import java.io.OutputStream

class PdfGenerator private constructor() : IPdfGenerator {
    companion object {
        @JvmStatic
        fun createPdfGenerator(): Result<PdfGenerator> {
            // A Failure from init is returned as it is, and the new instance is not handed out.
            val pdfGenerator = PdfGenerator()
            val maybeError = pdfGenerator.init()
            if (maybeError is Result.Failure) {
                return maybeError
            }
            return Result.Success(pdfGenerator)
        }
    }

    /**
     * dispose treats zero as nothing to release and resets the value to zero after disposeNative,
     * so a second dispose does nothing.
     */
    var nativeImplPtr: Long = 0

    private external fun initNative(): Result<Unit>

    private external fun disposeNative()

    private external fun addPageNative(image: ImageRef, binarization: PageBinarization): Result<Unit>

    private external fun addPageJPEGNative(
        jpeg: ByteArray,
        binarization: PageBinarization
    ): Result<Unit>

    private external fun addPageImagePathNative(
        imagePath: String,
        binarization: PageBinarization
    ): Result<Unit>

    private external fun beginRenderNative(
        stream: OutputStream,
        pdfConfig: PdfConfiguration
    ): Result<Unit>

    private external fun beginRenderToFilePathNative(
        pdfFilePath: String?,
        pdfConfig: PdfConfiguration
    ): Result<Unit>

    private external fun endRenderNative(): Result<ByteArray>

    // lifecycle

    private fun init(): Result<Unit> {
        return initNative()
    }

    @Synchronized
    override fun dispose() {
        // protect against double-dispose
        if (nativeImplPtr != 0L) {
            disposeNative()

            // allow multiple calls to dispose
            nativeImplPtr = 0
        }
    }

    // main methods

    @Synchronized
    override fun addPage(
        image: ImageRef,
        binarization: PageBinarization
    ): Result<Unit> {
        // The three add methods differ only in how the page image arrives: as an ImageRef, as JPEG
        // bytes, or as a file path. Each forwards its PageBinarization unchanged.
        return addPageNative(image, binarization)
    }

    @Synchronized
    override fun addPageJPEG(
        jpeg: ByteArray,
        binarization: PageBinarization
    ): Result<Unit> {
        return addPageJPEGNative(jpeg, binarization)
    }

    @Synchronized
    override fun addPageImagePath(
        imagePath: String,
        binarization: PageBinarization
    ): Result<Unit> {
        return addPageImagePathNative(imagePath, binarization)
    }

    @Synchronized
    override fun beginRender(
        stream: OutputStream,
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        // The stream and config go to native code as given; this method neither closes nor flushes
        // the stream.
        return beginRenderNative(stream, pdfConfig)
    }

    @Synchronized
    override fun beginRenderToFilePath(
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        // Passes null for the path, which leaves the choice of output location to the native side.
        return beginRenderToFilePathNative(null, pdfConfig)
    }

    @Synchronized
    override fun beginRenderToFilePath(
        pdfFilePath: String,
        pdfConfig: PdfConfiguration
    ): Result<Unit> {
        return beginRenderToFilePathNative(pdfFilePath, pdfConfig)
    }

    @Synchronized
    override fun endRender(): Result<ByteArray> {
        return endRenderNative()
    }
}
