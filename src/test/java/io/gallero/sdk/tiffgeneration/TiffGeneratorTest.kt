package io.gallero.sdk.tiffgeneration

import android.graphics.Bitmap
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

/** The TIFF job: a multi-page TIFF of ImageRefs into a buffer. */
@RunWith(RobolectricTestRunner::class)
class TiffGeneratorTest {

    @Test
    fun tiffHoldsEachPageWithItsSize() {
        val generator = TiffGenerator.createTiffWriter().getOrThrow()
        generator.beginGenerationToBuffer(TiffGeneratorParameters(compression = CompressionMode.CCITT_T6, dpi = 200)).getOrThrow()
        for (width in listOf(30, 50)) {
            ImageRef.fromBitmap(Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888)).use {
                generator.addPage(it, PageBinarization.DISABLED).getOrThrow()
            }
        }
        val tiff = generator.endGenerationToBuffer().getOrThrow()

        val reader = ImageIO.getImageReadersByFormatName("tiff").next()
        reader.input = ImageIO.createImageInputStream(ByteArrayInputStream(tiff))
        assertEquals(2, reader.getNumImages(true))
        assertEquals(listOf(30, 50), (0..1).map { reader.getWidth(it) })
        assertEquals(1, reader.read(1).colorModel.pixelSize)
    }
}
