// Stand-in for the native side of io.gallero.sdk.pdfgeneration.PdfGenerator (the engine library cannot
// be had): a PDFBox render (PdfRender.kt) from beginRender to endRender, pages from an ImageRef, JPEG
// bytes or an image file. Init sets nativeImplPtr as the native side did, so dispose releases once.
package io.gallero.shadows

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.pdfgeneration.PdfGenerator
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.OutputStream

@Implements(value = PdfGenerator::class, isInAndroidSdk = false)
class ShadowPdfGenerator {
    @RealObject
    lateinit var generator: PdfGenerator
    private val session = PdfSession()

    @Implementation
    fun initNative(): Result<Unit> {
        generator.nativeImplPtr = System.identityHashCode(generator).toLong() or 1L
        return Result.Success.UNIT
    }

    @Implementation
    fun disposeNative() = session.close()

    @Implementation
    fun beginRenderNative(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit> = session.begin(pdfConfig, stream, null)

    @Implementation
    fun beginRenderToFilePathNative(pdfFilePath: String?, pdfConfig: PdfConfiguration): Result<Unit> = session.begin(pdfConfig, null, pdfFilePath)

    @Implementation
    fun addPageNative(image: ImageRef, binarization: PageBinarization): Result<Unit> = session.add(ImagePool.raster(image), binarization, null)

    @Implementation
    fun addPageJPEGNative(jpeg: ByteArray, binarization: PageBinarization): Result<Unit> = session.add(Raster.decode(jpeg), binarization, null)

    @Implementation
    fun addPageImagePathNative(imagePath: String, binarization: PageBinarization): Result<Unit> =
        session.add(ImagePool.fromFile(imagePath), binarization, null)

    @Implementation
    fun endRenderNative(): Result<ByteArray> = session.end()
}
