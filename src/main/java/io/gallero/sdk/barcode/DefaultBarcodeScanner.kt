package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.barcode.JniBarcodeScanner
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.util.concurrent.atomic.AtomicBoolean
import context.ContextHolder
import license.LicenseFeature

class DefaultBarcodeScanner : BarcodeScanner {
    private val logger = LoggerProvider.getLogger()

    /**
     * Atomic so enableBarcodeScan may be called from another thread than the one scanning frames.
     */
    private val barcodeScanEnabled = AtomicBoolean(true)
    private val scanner = JniBarcodeScanner(BarcodeScannerConfiguration.default())
    private val sapManager = ContextHolder.sapManager()

    /**
     * Returns a copy so callers can edit it without touching the live scanner until they pass it
     * to setConfiguration.
     */
    override fun copyCurrentConfiguration() = scanner.configuration.copy()

    override fun enableBarcodeScan(barcodeScanEnabled: Boolean) {
        this.barcodeScanEnabled.set(barcodeScanEnabled)
    }

    override fun setConfiguration(configuration: BarcodeScannerConfiguration) {
        scanner.configuration = configuration
    }

    override fun scanFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScannerResult? {
        // compareAndSet(false, false) never changes the flag and is true only while scanning is
        // disabled; a disabled scanner or a failed license check yields null before any native
        // work.
        if (barcodeScanEnabled.compareAndSet(false, false) || !sapManager.checkLicenseStatus(LicenseFeature.Barcode)) return null
        return scanner.scanFromJpeg(jpeg, frameOrientation)
    }

    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult? {
        return this.scanFromNv21(nv21, width, height, frameOrientation, null)
    }

    /**
     * With a finder rect only that area is scanned; null scans the whole frame.
     */
    override fun scanFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, finderRect: Rect?): BarcodeScannerResult? {
        if (barcodeScanEnabled.compareAndSet(false, false) || !sapManager.checkLicenseStatus(LicenseFeature.Barcode)) return null
        return if (finderRect != null) scanner.scanInArea(nv21, finderRect, width, height, frameOrientation)
        else scanner.scan(nv21, width, height, frameOrientation)
    }

    override fun scanFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScannerResult? {
        // Same disabled and license gate as every other scan entry point.
        if (barcodeScanEnabled.compareAndSet(false, false) || !sapManager.checkLicenseStatus(LicenseFeature.Barcode)) return null
        return scanner.scanFromRgba(img, width, height, frameOrientation)
    }

    override fun scanFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScannerResult? {
        if (barcodeScanEnabled.compareAndSet(false, false) || !sapManager.checkLicenseStatus(LicenseFeature.Barcode)) return null
        return scanner.scanFromBitmap(bitmap,frameOrientation)
    }
}
