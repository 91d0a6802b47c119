package io.gallero.sdk.check

import license.LicenseFeature
import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sdk.check.entity.RootDocumentType

/**
 * Unlike the barcode stubs, sapManager is non-null here, so the license check always runs.
 */
class StubFennoNex(private val sapManager: SapManager) : FennoNex {

    override fun copyCurrentConfiguration(): FennoNexConfiguration {
        return FennoNexConfiguration.default()
    }

    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int, returnImageOnSuccess: Boolean): CheckScanningResult? {
        sapManager.checkLicenseStatus(LicenseFeature.Check)
        return null
    }

    override fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CheckScanningResult? {
        sapManager.checkLicenseStatus(LicenseFeature.Check)
        return null
    }

    override fun scanFromBitmap(image: Bitmap, orientation: Int): CheckScanningResult? {
        sapManager.checkLicenseStatus(LicenseFeature.Check)
        return null
    }

    override fun scanFromJpeg(image: ByteArray, orientation: Int): CheckScanningResult? {
        sapManager.checkLicenseStatus(LicenseFeature.Check)
        return null
    }

    override fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect, returnImageOnSuccess: Boolean): CheckScanningResult? {
        sapManager.checkLicenseStatus(LicenseFeature.Check)
        return null
    }

    /**
     * Ignores the standards but still runs the license check, unlike setConfiguration.
     */
    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        sapManager.checkLicenseStatus(LicenseFeature.Check)
    }

    override fun setConfiguration(configuration: FennoNexConfiguration) {}
}
