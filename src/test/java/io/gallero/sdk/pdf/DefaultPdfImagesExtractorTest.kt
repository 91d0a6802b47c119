package io.gallero.sdk.pdf

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.sdk.GalleroSDK
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** PDF page images: each page of a PDF becomes an image file of the page's size times the scaling. */
@RunWith(RobolectricTestRunner::class)
class DefaultPdfImagesExtractorTest {

    @Test
    fun eachPageBecomesAnImageOfItsScaledSize() {
        val application = RuntimeEnvironment.getApplication() as Application
        val pdf = File(application.cacheDir, "two-pages.pdf")
        PDDocument().use { document ->
            document.addPage(PDPage(PDRectangle(200f, 100f)))
            document.addPage(PDPage(PDRectangle(100f, 300f)))
            document.save(pdf)
        }

        val uris = DefaultPdfImagesExtractor(GalleroSDK(application).fileIOProcessor).imageUrlsFromPdf(
            pdf, File(application.cacheDir, "pages").apply { mkdirs() }, "page", Bitmap.CompressFormat.PNG, 100, 0.5f,
            Bitmap.Config.ARGB_8888, null, null,
        )

        val images = uris.map { BitmapFactory.decodeFile(it.path) }
        assertEquals(listOf(100 to 50, 50 to 150), images.map { it.width to it.height })
    }
}
