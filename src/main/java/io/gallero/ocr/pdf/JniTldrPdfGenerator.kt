/*
 * Wraps one native PDF generator created by ctor when the object is built, keeping its handle in
 * nativeImpl and passing it to a matching external function on every public call. Pages can be
 * given as NV21 bytes with explicit width and height, an image file path, a Bitmap or JPEG bytes.
 * Each can be paired with an optional OCR Page and returns a Page from the native side. Every
 * public method except finalize is synchronized on the instance, so calls that share the handle
 * never run at the same time. dispose releases the handle and resets it to 0.
 */
package io.gallero.ocr.pdf

import android.graphics.Bitmap
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.ocr.model.Page
import java.io.OutputStream

class JniTldrPdfGenerator {

    @Synchronized
    fun dispose() {
        // The zero check means the native instance is freed only once, even when an explicit
        // dispose is later followed by the finalizer's call.
        if (nativeImpl != 0L) {
            dtor(nativeImpl)
            nativeImpl = 0L
        }
    }

    /**
     * Run by the runtime's finalizer, so the native instance is still released when callers never
     * call dispose; it locks through dispose.
     */
    fun finalize() {
        dispose()
    }

    @Synchronized
    fun beginGeneration(pdfFilePath: String, pdfConfig: PdfConfiguration) {
        beginGenerationToFilePath(nativeImpl, pdfFilePath, pdfConfig)
    }

    @Synchronized
    fun beginGeneration(pdfConfig: PdfConfiguration) {
        // Passes null as the path to the same native entry point that the path overload uses.
        beginGenerationToFilePath(nativeImpl, null, pdfConfig)
    }

    @Synchronized
    fun beginGeneration(stream: OutputStream, pdfConfig: PdfConfiguration) {
        beginGeneration(nativeImpl, stream, pdfConfig)
    }

    @Synchronized
    fun addPage(nv21: ByteArray?, width: Int, height: Int, orientation: Int, sourceOcrPage: Page? = null): Page? {
        return addPage(nativeImpl, nv21, width, height, orientation, sourceOcrPage)
    }

    @Synchronized
    fun addPageImagePath(imagePath: String, sourceOcrPage: Page? = null): Page? {
        return addPageImagePath(nativeImpl, imagePath, sourceOcrPage)
    }

    @Synchronized
    fun addPageBitmap(bitmap: Bitmap?, orientation: Int, sourceOcrPage: Page? = null): Page? {
        return addPageBitmap(nativeImpl, bitmap, orientation, sourceOcrPage)
    }

    @Synchronized
    fun addPageJPEG(jpeg: ByteArray?, orientation: Int, sourceOcrPage: Page? = null): Page? {
        return addPageJPEG(nativeImpl, jpeg, orientation, sourceOcrPage)
    }

    @Synchronized
    fun endGeneration(): ByteArray? {
        return endGeneration(nativeImpl)
    }

    private external fun ctor(): Long
    private external fun dtor(nativeImplPtr: Long)
    private external fun beginGenerationToFilePath(nativeImplPtr: Long, pdfFilePath: String?, pdfConfig: PdfConfiguration)
    private external fun beginGeneration(nativeImplPtr: Long, stream: OutputStream, pdfConfig: PdfConfiguration)
    private external fun addPage(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int, sourceOcrPage: Page? = null): Page?
    private external fun addPageImagePath(nativeImplPtr: Long, imagePath: String, sourceOcrPage: Page? = null): Page?
    private external fun addPageBitmap(nativeImplPtr: Long, bitmap: Bitmap?, orientation: Int, sourceOcrPage: Page? = null): Page?
    private external fun addPageJPEG(nativeImplPtr: Long, jpeg: ByteArray?, orientation: Int, sourceOcrPage: Page? = null): Page?
    private external fun endGeneration(nativeImplPtr: Long): ByteArray?

    // Handle of the native generator instance; 0 once disposed.
    @JvmField
    var nativeImpl: Long = ctor()
}
