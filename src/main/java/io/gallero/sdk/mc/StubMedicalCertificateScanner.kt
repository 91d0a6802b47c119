package io.gallero.sdk.mc

import licensing.LicenseFeature
import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager

/**
 * Used where recognition is unavailable: every scan entry point still asks the license manager for
 * the medical certificate feature, then always returns null regardless of input.
 */
internal class StubMedicalCertificateScanner(
    private var sapManager: SapManager?,
) : MedicalCertificateScanner {


    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? {
        // With no SapManager the license check is skipped and the call simply returns null.
        sapManager?.checkLicenseStatus(LicenseFeature.MedicalCertRecognition)
        return null
    }

    override fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MedicalCertRecognition)
        return null
    }

    override fun scanFromBitmap(image: Bitmap, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MedicalCertRecognition)
        return null
    }

    override fun scanFromJpeg(image: ByteArray, orientation: Int, parameters: MedicalCertificateScanningParameters): MedicalCertificateScanningResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MedicalCertRecognition)
        return null
    }

    /**
     * The area rectangle is ignored, like all image arguments; only the license check has an
     * effect.
     */
    override fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, parameters: MedicalCertificateScanningParameters, areaRect: Rect): MedicalCertificateScanningResult? {
        sapManager?.checkLicenseStatus(LicenseFeature.MedicalCertRecognition)
        return null
    }

}
