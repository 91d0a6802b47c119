/*
 * Checks that converting YUV_420_888 to NV21 copes with chroma planes that are read-only and share
 * one interleaved array. plane() wraps a buffer as a PlaneProxy with row stride 2, and a fake 2x2
 * ImageProxy hands out three such planes.
 */
package io.gallero.sdk.ui.camera.util

import android.graphics.ImageFormat
import android.graphics.Rect
import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreviewImageUtilTest {

    private fun plane(buffer: ByteBuffer, pixelStride: Int) = object : ImageProxy.PlaneProxy {
        override fun getRowStride() = 2
        override fun getPixelStride() = pixelStride
        override fun getBuffer() = buffer
    }

    @Test
    fun convertYUV420toNV21FastReadsReadOnlyInterleavedChroma() {
        // A 2x2 frame whose V,U bytes share one read-only buffer, as some cameras hand them out.
        val vu = byteArrayOf(70, 80)
        // The Y plane holds 1..4 at pixel stride 1. The U plane is a read-only slice starting at
        // vu[1], and the V plane is all of vu, both at stride 2, so V and U alternate in one
        // array.
        val planes = arrayOf(
            plane(ByteBuffer.wrap(byteArrayOf(1, 2, 3, 4)), 1),
            plane(ByteBuffer.wrap(vu, 1, 1).slice().asReadOnlyBuffer(), 2),
            plane(ByteBuffer.wrap(vu).asReadOnlyBuffer(), 2),
        )
        val image = object : ImageProxy {
            override fun close() {}
            override fun getCropRect() = Rect(0, 0, 2, 2)
            override fun setCropRect(rect: Rect?) {}
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getHeight() = 2
            override fun getWidth() = 2
            override fun getPlanes() = planes
            override fun getImageInfo() = throw UnsupportedOperationException()
            override fun getImage() = null
        }

        // Expected: the four Y bytes, then the single chroma pair of a 2x2 frame in V,U order,
        // which is 70 then 80.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 70, 80), PreviewImageUtil.convertYUV420toNV21Fast(image))
    }
}
