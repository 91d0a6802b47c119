// Stand-in for the native side of io.gallero.sdk.pdfgeneration.OcrPdfGenerator (the engine library
// cannot be had): the image PDF of PdfRender.kt (PDFBox); a page's text layer comes only from the OCR
// page given with it, which is also what adding the page returns (the stand-in recognises no text:
// without one, an empty page). Init sets nativeImplPtr as the native side did.
package io.gallero.shadows

import io.gallero.common.Result
import io.gallero.common.mapSuccess
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.ocr.Page
import io.gallero.sdk.pdfgeneration.OcrPdfGenerator
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import java.io.OutputStream

@Implements(value = OcrPdfGenerator::class, isInAndroidSdk = false)
class ShadowOcrPdfGenerator {
    @RealObject
    lateinit var generator: OcrPdfGenerator
    private val session = PdfSession()

    @Implementation
    fun initNative(): Result<Unit> {
        ReflectionHelpers.setField(generator, "nativeImplPtr", System.identityHashCode(generator).toLong() or 1L)
        return Result.Success.UNIT
    }

    @Implementation
    fun disposeNative() = session.close()

    @Implementation
    fun beginRenderNative(stream: OutputStream, pdfConfig: PdfConfiguration): Result<Unit> = session.begin(pdfConfig, stream, null)

    @Implementation
    fun beginRenderToFilePathNative(pdfFilePath: String?, pdfConfig: PdfConfiguration): Result<Unit> = session.begin(pdfConfig, null, pdfFilePath)

    @Implementation
    fun addPageNative(image: ImageRef, sourceOcrPage: Page?, binarization: PageBinarization): Result<Page> =
        page(session.add(ImagePool.raster(image), binarization, sourceOcrPage), sourceOcrPage)

    @Implementation
    fun addPageJPEGNative(jpeg: ByteArray, sourceOcrPage: Page?, binarization: PageBinarization): Result<Page> =
        page(session.add(Raster.decode(jpeg), binarization, sourceOcrPage), sourceOcrPage)

    @Implementation
    fun addPageImagePathNative(imagePath: String, sourceOcrPage: Page?, binarization: PageBinarization): Result<Page> =
        page(session.add(ImagePool.fromFile(imagePath), binarization, sourceOcrPage), sourceOcrPage)

    private fun page(added: Result<Unit>, sourceOcrPage: Page?): Result<Page> =
        added.mapSuccess { sourceOcrPage ?: Page("", 0.0, emptyList(), emptyList()) }

    @Implementation
    fun endRenderNative(): Result<ByteArray> = session.end()
}
