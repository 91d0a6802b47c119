package io.gallero.sdk.creditcard

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.creditcard.JniCreditCardScanner

class DefaultCreditCardScanner : CreditCardScanner {

    /**
     * All calls delegate to this single native scanner, so configuration and result state are
     * shared across them.
     */
    private val scanner = JniCreditCardScanner()

    /**
     * The input is an NV21 frame of width by height; orientation is forwarded unchanged.
     */
    override fun scan(nv21: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? {
        return scanner.scan(nv21, width, height, orientation)
    }

    override fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int): CreditCardScanningResult? {
        return scanner.scanFromBgr(bgr, width, height, orientation)
    }

    override fun scanInArea(nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect): CreditCardScanningResult? {
        return scanner.scanInArea(nv21, width, height, orientation, areaRect)
    }

    override fun scanFromBitmap(image: Bitmap, orientation: Int): CreditCardScanningResult? {
        return scanner.scanFromBitmap(image, orientation)
    }

    override fun scanFromJpeg(image: ByteArray, orientation: Int): CreditCardScanningResult? {
        return scanner.scanFromJpeg(image, orientation)
    }

    override fun copyCurrentConfiguration(): CreditCardScannerConfiguration {
        // Returns a copy, so edits to the result do not change the live scanner until passed to
        // setConfiguration.
        return scanner.configuration.copy()
    }

    override fun setConfiguration(configuration: CreditCardScannerConfiguration) {
        scanner.configuration = configuration
    }

    /**
     * Resets result state held by the shared native scanner.
     */
    override fun clearResult() {
        scanner.clearResult()
    }
}
