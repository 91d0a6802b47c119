package io.gallero.sdk.imageprocessing

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.image.ImageRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The page processing job: a document cut out by its polygon, then binarized. */
@RunWith(RobolectricTestRunner::class)
class GalleroSdkImageProcessorTest {

    @Test
    fun polygonCropKeepsTheDocumentAndBinarizationLeavesBlackAndWhite() {
        // A 100×100 gray image with a 40×20 dark block at (30, 40).
        val bitmap = Bitmap.createBitmap(IntArray(100 * 100) { i ->
            if (i % 100 in 30 until 70 && i / 100 in 40 until 60) 0xFF202020.toInt() else 0xFFC0C0C0.toInt()
        }, 100, 100, Bitmap.Config.ARGB_8888)
        val processor = GalleroSdkImageProcessor.create()
        // Corners in any order, normalized.
        val polygon = listOf(PointF(0.7f, 0.6f), PointF(0.3f, 0.4f), PointF(0.3f, 0.6f), PointF(0.7f, 0.4f))
        val cropped = processor.crop(ImageRef.fromBitmap(bitmap), polygon).getOrThrow()
        assertEquals(40, cropped.info().getOrThrow().width)
        assertEquals(20, cropped.info().getOrThrow().height)

        val binarized = processor.applyFilter(ImageRef.fromBitmap(bitmap), CustomBinarizationFilter(radius = 16)).getOrThrow()
        val pixels = binarized.toBitmap().getOrThrow().let { b -> IntArray(100 * 100).also { b.getPixels(it, 0, 100, 0, 0, 100, 100) } }
        assertTrue(pixels.all { it == 0xFF000000.toInt() || it == -1 })
        assertEquals(0xFF000000.toInt(), pixels[45 * 100 + 31])
        assertEquals(-1, pixels[10 * 100 + 10])
    }
}
