package io.gallero.sdk.image

import io.gallero.common.Result
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** ImageRef's life in the image pool, and the image manipulation job on it. */
@RunWith(RobolectricTestRunner::class)
class ImageRefTest {
    private val red = 0xFFFF0000.toInt()
    private val blue = 0xFF0000FF.toInt()

    /** A 40×20 PNG, blue with a red top-left pixel. */
    private fun png(): ByteArray {
        val image = BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB)
        for (y in 0 until 20) for (x in 0 until 40) image.setRGB(x, y, if (x == 0 && y == 0) red else blue)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    @Test
    fun pngIsRotatedAndEncodedWithItsSizeSwapped() {
        val image = ImageRef.fromEncodedBuffer(png())
        val rotated = GalleroSdkImageManipulator.create().rotate(image, ImageRotation.CLOCKWISE_90).getOrThrow()

        assertEquals(ImageInfo(height = 40, width = 20, maxByteSize = 3200), rotated.info().getOrThrow())
        val encoded = rotated.encodeImage(EncodeImageOptions(format = EncodingFormat.PNG)).getOrThrow()
        val decoded = ImageIO.read(ByteArrayInputStream(encoded))
        assertEquals(20, decoded.width)
        assertEquals(40, decoded.height)
        assertEquals(red, decoded.getRGB(19, 0))
        assertEquals(blue, decoded.getRGB(0, 0))
    }

    @Test
    fun serializedReferenceKeepsTheImageUntilItIsRestoredAndClosed() {
        val image = ImageRef.fromEncodedBuffer(png())
        val serialized = image.serialize()
        image.close()

        val restored = ImageRef.deserialize(serialized)
        assertTrue(restored.isValid())
        assertEquals(40, restored.toBitmap().getOrThrow().width)
        restored.close()
        assertTrue(ImageRef.fromSerializedReference(java.util.UUID.fromString(serialized)).info() is Result.InvalidImageRefError)
    }
}
