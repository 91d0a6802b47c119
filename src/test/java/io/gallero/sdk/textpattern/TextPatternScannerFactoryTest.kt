package io.gallero.sdk.textpattern

import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.sdk.image.ImageRef
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The text pattern job: a scanner from the factory run on an image (of odd size, as camera crops can be). */
@RunWith(RobolectricTestRunner::class)
class TextPatternScannerFactoryTest {

    /** The NV21 frame the recognizer reads needs even sides: run hands on the image's even-sized area. */
    @Test
    fun imageOfOddSizeReachesTheRecognizerAndGivesItsResult() {
        val scanner = TextPatternScannerFactory().create().getOrThrow()
        val bitmap = Bitmap.createBitmap(IntArray(101 * 51) { Color.GRAY }, 101, 51, Bitmap.Config.ARGB_8888)

        scanner.run(ImageRef.fromBitmap(bitmap)).getOrThrow()
    }
}
