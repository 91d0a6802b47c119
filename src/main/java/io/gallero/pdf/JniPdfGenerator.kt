/*
 * Wraps one native PDF generator: ctor creates it when the object is built, nativeImpl holds its
 * handle, and each public method passes that handle to an external function of the same name. Page
 * calls return nothing and take no OCR page. Output is set up through a file path, a null path or
 * an OutputStream, and endGeneration returns a byte array from the native side. All public methods
 * other than finalize are synchronized on the instance, so calls never overlap on one handle.
 */
package io.gallero.pdf

import android.graphics.Bitmap
import io.gallero.pdf.model.PdfConfiguration
import java.io.OutputStream

class JniPdfGenerator {

    @Synchronized
    fun dispose() {
        // Zeroing the handle after dtor stops a later dispose, such as the finalizer's, from
        // freeing the same native instance twice.
        if (nativeImpl != 0L) {
            dtor(nativeImpl)
            nativeImpl = 0L
        }
    }

    fun finalize() {
        dispose()
    }

    @Synchronized
    fun beginGenerationToFilePath(pdfFilePath: String, pdfConfig: PdfConfiguration) {
        beginGenerationToFilePath(nativeImpl, pdfFilePath, pdfConfig)
    }

    @Synchronized
    fun beginGenerationToFilePath(pdfConfig: PdfConfiguration) {
        beginGenerationToFilePath(nativeImpl, null, pdfConfig)
    }

    @Synchronized
    fun beginGeneration(stream: OutputStream, pdfConfig: PdfConfiguration) {
        beginGeneration(nativeImpl, stream, pdfConfig)
    }

    @Synchronized
    fun addPage(nv21: ByteArray?, width: Int, height: Int, orientation: Int) {
        addPage(nativeImpl, nv21, width, height, orientation)
    }

    @Synchronized
    fun addPageImagePath(imagePath: String) {
        addPageImagePath(nativeImpl, imagePath)
    }

    @Synchronized
    fun addPageBitmap(bitmap: Bitmap?, orientation: Int) {
        addPageBitmap(nativeImpl, bitmap, orientation)
    }

    @Synchronized
    fun addPageJPEG(jpeg: ByteArray?, orientation: Int) {
        addPageJPEG(nativeImpl, jpeg, orientation)
    }

    @Synchronized
    fun endGeneration(): ByteArray? {
        return endGeneration(nativeImpl)
    }

    private external fun ctor(): Long
    private external fun dtor(nativeImplPtr: Long)
    private external fun beginGenerationToFilePath(nativeImplPtr: Long, pdfFilePath: String?, pdfConfig: PdfConfiguration)
    private external fun beginGeneration(nativeImplPtr: Long, stream: OutputStream, pdfConfig: PdfConfiguration)
    private external fun addPage(nativeImplPtr: Long, nv21: ByteArray?, width: Int, height: Int, orientation: Int)
    private external fun addPageImagePath(nativeImplPtr: Long, imagePath: String)
    private external fun addPageBitmap(nativeImplPtr: Long, bitmap: Bitmap?, orientation: Int)
    private external fun addPageJPEG(nativeImplPtr: Long, jpeg: ByteArray?, orientation: Int)
    private external fun endGeneration(nativeImplPtr: Long): ByteArray?

    // Handle of the native generator instance; 0 once disposed.
    @JvmField
    var nativeImpl: Long = ctor()
}
