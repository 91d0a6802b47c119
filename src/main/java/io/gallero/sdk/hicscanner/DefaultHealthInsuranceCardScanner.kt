/*
 * Implements the scanner interface by forwarding every call to one EhicRecognizer instance, which
 * holds the active configuration. Each recognize method calls the recognizer entry point for its
 * image format: a Bitmap, JPEG bytes, a raw NV21 buffer with its width and height, or an NV21
 * buffer searched only inside a finder rectangle. Configuration is read through the recognizer's
 * copy() and replaced as a whole by assignment.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration

internal class DefaultHealthInsuranceCardScanner: HealthInsuranceCardScanner {

    private var recognizer = EhicRecognizer()

    override fun clear(): Unit = recognizer.clear()

    override fun copyCurrentConfiguration(): EuropeanHealthInsuranceCardRecognizerConfiguration {
        return recognizer.configuration.copy()
    }

    override fun recognizeBitmap(image: Bitmap, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult? {
        return recognizer.detectAndRecognizeFromBitmap(image, orientation)
    }

    override fun recognizeJPEG(image: ByteArray, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult? {
        return recognizer.detectAndRecognizeFromJPEG(image, orientation)
    }

    override fun recognizeNv21(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): EuropeanHealthInsuranceCardRecognitionResult? {
        return recognizer.detectAndRecognizeFromNV21(image, width, height, orientation)
    }

    override fun recognizeNv21WithFinderOverlay(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect
    ): EuropeanHealthInsuranceCardRecognitionResult? {
        // The recognizer takes finderRect before orientation, the reverse of this method's
        // parameter order, so the arguments must not be passed through positionally unchanged.
        return recognizer.detectAndRecognizeInAreaFromNV21(image, width, height, finderRect, orientation)
    }

    override fun setConfiguration(configuration: EuropeanHealthInsuranceCardRecognizerConfiguration) {
        // Assigns the given object directly, so later changes a caller makes to it are not
        // isolated from the recognizer.
        recognizer.configuration = configuration
    }
}
