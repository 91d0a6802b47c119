package io.gallero.sdk.mrz

import license.LicenseFeature

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sap.SapManager

/** Placeholder scanner that only checks the license status and returns no result. */
class StubMrzScanner(private var sapManager: SapManager?) : MrzScanner {

    /**
     * Every method only runs the license check for MRZRecognition, then returns null whatever the
     * input; with a null sapManager nothing is checked.
     */
    override fun scan(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MRZRecognition)
        return null
    }

    override fun scanInArea(
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect,
    ): MrzScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MRZRecognition)
        return null
    }

    override fun scanFromJpeg(
        image: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
    ): MrzScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MRZRecognition)
        return null
    }

    override fun scanFromJpegInArea(
        image: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect,
    ): MrzScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MRZRecognition)
        return null
    }

    override fun scanFromBgr(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MRZRecognition)
        return null
    }

    override fun scanFromBitmap(bitmap: Bitmap?, orientation: Int): MrzScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MRZRecognition)
        return null
    }

    override fun parseString(mrzString: String): MrzScannerResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MRZRecognition)
        return null
    }

    /**
     * Returns a fresh default each call because this class stores no configuration.
     */
    override fun copyCurrentConfiguration(): MrzScannerConfiguration =
        MrzScannerConfiguration.default()

    /**
     * Settings are dropped, so copyCurrentConfiguration never reflects them.
     */
    override fun setConfiguration(configuration: MrzScannerConfiguration) { /* no-op */ }
}
