package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import license.LicenseFeature

/**
 * Stands in when the barcode feature is unavailable: every scan returns null and configuration
 * changes are ignored.
 */
class StubBarcodeScanner(private val sapManager: SapManager?) : BarcodeScanner {

    /**
     * Always a fresh default, since setConfiguration keeps nothing.
     */
    override fun copyCurrentConfiguration(): BarcodeScannerConfiguration {
        return BarcodeScannerConfiguration.default()
    }

    override fun enableBarcodeScan(barcodeScanEnabled: Boolean) {}

    override fun setConfiguration(configuration: BarcodeScannerConfiguration) {}

    override fun scanFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScannerResult? {
        // The result is discarded; the call is made only for the license check's own effects, and
        // a null sapManager skips it.
        sapManager?.checkLicenseStatus(LicenseFeature.Barcode)
        return null
    }

    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.Barcode)
        return null
    }

    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, finderRect: Rect?): BarcodeScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.Barcode)
        return null
    }

    override fun scanFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.Barcode)
        return null
    }

    override fun scanFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.Barcode)
        return null
    }

}
