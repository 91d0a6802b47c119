package io.gallero.sdk.creditcard

import licensing.LicenseFeature
import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager

class StubCreditCardScanner(private var sapManager: SapManager? = null) : CreditCardScanner {

    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? {
        // With a SapManager, the license status for credit card recognition is checked before
        // returning no result; without one, null is returned silently.
        sapManager?.checkLicenseStatus(LicenseFeature.CreditCardRecognition)
        return null
    }

    override fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.CreditCardRecognition)
        return null
    }

    override fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect): CreditCardScanningResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.CreditCardRecognition)
        return null
    }

    override fun scanFromBitmap(image: Bitmap, orientation: Int): CreditCardScanningResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.CreditCardRecognition)
        return null
    }

    override fun scanFromJpeg(image: ByteArray, orientation: Int): CreditCardScanningResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.CreditCardRecognition)
        return null
    }

    override fun copyCurrentConfiguration(): CreditCardScannerConfiguration {
        // Always the defaults, since setConfiguration stores nothing.
        return CreditCardScannerConfiguration.default()
    }

    /**
     * Configuration is discarded; copyCurrentConfiguration keeps returning the defaults.
     */
    override fun setConfiguration(configuration: CreditCardScannerConfiguration) {
        // no-op
    }

    /**
     * No result is held, so there is nothing to clear.
     */
    override fun clearResult() {
        // no-op
    }
}
