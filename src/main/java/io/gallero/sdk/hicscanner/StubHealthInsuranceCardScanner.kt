/*
 * Satisfies the scanner contract without recognizing anything. clear() and every recognize method
 * only ask the optional SapManager for the EHIC_SCANNER license status, discarding the answer, and
 * each recognize method returns null. Configuration is never stored: setConfiguration does nothing
 * and copyCurrentConfiguration returns default_().
 */
package io.gallero.sdk.hicscanner

import io.gallero.sdk.licensing.Feature
import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration

/**
 * sapManager may be null; then every method here runs without side effects.
 */
internal class StubHealthInsuranceCardScanner(val sapManager: SapManager?) : HealthInsuranceCardScanner {

    override fun clear() {
        sapManager?.checkLicenseStatus(Feature.EHIC_SCANNER)
    }

    override fun copyCurrentConfiguration(): EuropeanHealthInsuranceCardRecognizerConfiguration {
        return EuropeanHealthInsuranceCardRecognizerConfiguration.default_()
    }

    /**
     * Neither image nor orientation is read, so any input, even an invalid one, gives null.
     */
    override fun recognizeBitmap(image: Bitmap, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(Feature.EHIC_SCANNER)
        return null
    }

    override fun recognizeJPEG(image: ByteArray, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(Feature.EHIC_SCANNER)
        return null
    }

    override fun recognizeNv21(image: ByteArray, width: Int, height: Int, orientation: Int): EuropeanHealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(Feature.EHIC_SCANNER)
        return null
    }

    override fun recognizeNv21WithFinderOverlay(image: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): EuropeanHealthInsuranceCardRecognitionResult? {
        sapManager?.checkLicenseStatus(Feature.EHIC_SCANNER)
        return null
    }

    /**
     * The passed configuration is dropped, so a following copyCurrentConfiguration still returns
     * the default.
     */
    override fun setConfiguration(configuration: EuropeanHealthInsuranceCardRecognizerConfiguration) {
    }
}
