package io.gallero.sdk.image

import io.gallero.common.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** ImageRef's life in the image pool. */
@RunWith(RobolectricTestRunner::class)
class ImageRefTest {

    /** A 40×20 PNG. */
    private fun png(): ByteArray {
        val image = BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    @Test
    fun serializedReferenceKeepsTheImageUntilItIsRestoredAndClosed() {
        val image = ImageRef.fromEncodedBuffer(png())
        val serialized = image.serialize()
        image.close()

        val restored = ImageRef.deserialize(serialized)
        assertEquals(40, restored.toBitmap().getOrThrow().width)
        restored.close()
        assertTrue(ImageRef.fromSerializedReference(java.util.UUID.fromString(serialized)).info() is Result.InvalidImageRefError)
    }
}
