/*
 * Checks how ImageRef entries enter and leave the shared image pool: a serialized reference keeps
 * an image alive after its handle is closed, until the restored handle is closed too. Converting a
 * list of content URIs releases the images already loaded when a later URI fails. Pool occupancy
 * is counted through GalleroSdkImageRefProfiler snapshots.
 */
package io.gallero.sdk.image

import android.net.Uri
import io.gallero.common.Result
import io.gallero.sdk.util.filterContentUrisAndConvertToImageRefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** ImageRef's life in the image pool. */
@RunWith(RobolectricTestRunner::class)
class ImageRefTest {

    /** A 40×20 PNG. */
    private fun png(): ByteArray {
        // A transparent 40×20 ARGB image; the width 40 is what the restored bitmap is checked
        // against.
        val image = BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    @Test
    fun serializedReferenceKeepsTheImageUntilItIsRestoredAndClosed() {
        val image = ImageRef.fromEncodedBuffer(png())
        val serialized = image.serialize()
        // Closing the first handle does not drop the image, because the serialized reference still
        // holds it.
        image.close()

        val restored = ImageRef.deserialize(serialized)
        assertEquals(40, restored.toBitmap().getOrThrow().width)
        restored.close()
        // The serialized form parses as a UUID. Once the restored handle is closed, that UUID no
        // longer resolves and info reports InvalidImageRefError.
        assertTrue(ImageRef.fromSerializedReference(java.util.UUID.fromString(serialized)).info() is Result.InvalidImageRefError)
    }

    @Test
    fun picturesLoadedBeforeOneThatFailsLeaveThePool() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val picture = Uri.parse("content://gallery/picture.png")
        val notAPicture = Uri.parse("content://gallery/notes.txt")
        shadowOf(resolver).registerInputStream(picture, ByteArrayInputStream(png()))
        // The second URI serves text bytes, which cannot be decoded as an image, so the conversion
        // fails after the first picture has been loaded.
        shadowOf(resolver).registerInputStream(notAPicture, ByteArrayInputStream("notes".toByteArray()))
        val pooled = GalleroSdkImageRefProfiler.makeSnapshot().imageRefProfiles.size

        assertTrue(filterContentUrisAndConvertToImageRefs(resolver, listOf(picture, notAPicture)) is Result.Failure)
        // The pool size before and after matches, so the picture loaded before the failure was
        // released rather than left behind.
        assertEquals(pooled, GalleroSdkImageRefProfiler.makeSnapshot().imageRefProfiles.size)
    }
}
