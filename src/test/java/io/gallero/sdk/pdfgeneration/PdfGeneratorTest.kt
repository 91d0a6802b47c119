package io.gallero.sdk.pdfgeneration

import android.graphics.Bitmap
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import org.apache.pdfbox.Loader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream

/** The PDF job: pages from ImageRefs, rendered into a stream. */
@RunWith(RobolectricTestRunner::class)
class PdfGeneratorTest {

    @Test
    fun pdfOfTwoImagesHasTwoPagesAndTheConfiguredTitle() {
        val generator = PdfGenerator.createPdfGenerator().getOrThrow()
        assertNotEquals(0L, generator.nativeImplPtr)
        val out = ByteArrayOutputStream()
        generator.beginRender(out, PdfConfiguration(attributes = PdfAttributes(title = "Two pages"), pageSize = PageSize.A5))
        for (width in listOf(300, 200)) {
            ImageRef.fromBitmap(Bitmap.createBitmap(width, 400, Bitmap.Config.ARGB_8888)).use {
                generator.addPage(it, PageBinarization.DISABLED).getOrThrow()
            }
        }
        generator.endRender().getOrThrow()
        generator.dispose()
        assertEquals(0L, generator.nativeImplPtr)

        Loader.loadPDF(out.toByteArray()).use { pdf ->
            assertEquals(2, pdf.numberOfPages)
            assertEquals("Two pages", pdf.documentInformation.title)
            assertEquals(420f, pdf.getPage(0).mediaBox.width)
        }
    }
}
