/*
 * Checks that a bitmap converted to NV21 and decoded back keeps its colour. A 2x2 all-red bitmap
 * must come back with red above 200 and blue below 50 at (0, 0).
 */
package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.sdk.image.ImageRef
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraImageUtilsTest {

    @Test
    fun bitmapToNv21KeepsTheColoursWhenReadAsNv21() {
        val red = Bitmap.createBitmap(IntArray(4) { Color.RED }, 2, 2, Bitmap.Config.ARGB_8888)

        val pixel = ImageRef.fromNv21(CameraImageUtils.bitmapToNv21(red, 2, 2), 2, 2).toBitmap().getOrThrow().getPixel(0, 0)

        // The loose thresholds leave room for rounding in the YUV round trip.
        assertTrue("pixel ${Integer.toHexString(pixel)}", Color.red(pixel) > 200 && Color.blue(pixel) < 50)
    }
}
