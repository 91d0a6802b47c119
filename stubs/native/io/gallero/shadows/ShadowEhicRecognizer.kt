// Stand-in for the native side of the older health insurance card (EHIC) engine EhicRecognizer, which
// io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner holds (the engine library cannot be had): the native
// instance is made and takes its configuration; each recognition finds no card: a result without fields, status
// FAILED_DETECTION. Configuring, clearing and disposal are the default of an unshadowed external function.
package io.gallero.shadows

import android.graphics.Bitmap
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = EhicRecognizer::class, isInAndroidSdk = false)
class ShadowEhicRecognizer {
    private fun noCard() = EuropeanHealthInsuranceCardRecognitionResult(emptyList(), RecognitionStatus.FAILED_DETECTION)

    /** Any non-zero handle: the native instance is made. */
    @Implementation
    fun ctorNative(): Long = 1L

    @Implementation
    fun detectAndRecognizeBitmap(nativePtr: Long, image: Bitmap, orientation: Int) = noCard()

    @Implementation
    fun detectAndRecognizeJPEG(nativePtr: Long, jpeg: ByteArray, orientation: Int) = noCard()

    @Implementation
    fun detectAndRecognize(nativePtr: Long, nv21: ByteArray, imageWidth: Int, imageHeight: Int, orientation: Int) = noCard()

    @Implementation
    fun detectAndRecognizeInArea(
        nativePtr: Long, nv21: ByteArray, imageWidth: Int, imageHeight: Int,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, orientation: Int,
    ) = noCard()
}
