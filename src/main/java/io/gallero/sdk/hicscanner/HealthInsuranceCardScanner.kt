/*
 * Defines the recognition operations a health insurance card scanner offers, one per input image
 * format, plus configuration access and clear(). Callers such as the frame handler work the same
 * way whether they get the recognizer-backed implementation or the stub.
 */
package io.gallero.sdk.hicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration

interface HealthInsuranceCardScanner {

    fun clear()

    fun copyCurrentConfiguration(): EuropeanHealthInsuranceCardRecognizerConfiguration

    /**
     * A null result is a normal outcome, not an error: the stub always returns it, and the frame
     * handler wraps it in a Success.
     */
    fun recognizeBitmap(image: Bitmap, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult?

    fun recognizeJPEG(image: ByteArray, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult?

    fun recognizeNv21(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): EuropeanHealthInsuranceCardRecognitionResult?

    fun recognizeNv21WithFinderOverlay(
        image: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect
    ): EuropeanHealthInsuranceCardRecognitionResult?

    fun setConfiguration(configuration: EuropeanHealthInsuranceCardRecognizerConfiguration)
}
