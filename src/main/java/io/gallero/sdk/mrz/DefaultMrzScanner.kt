package io.gallero.sdk.mrz

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.mrz.JniMrzScanner

/** Real MRZ scanner backed by [JniMrzScanner]. */
class DefaultMrzScanner : MrzScanner {

    /**
     * Only read back by copyCurrentConfiguration; kept in step with scanner by setConfiguration.
     */
    private var configuration: MrzScannerConfiguration = MrzScannerConfiguration.default()
    /**
     * Built from its own default rather than from configuration, so both start from default() but
     * are separate instances.
     */
    private var scanner: JniMrzScanner = JniMrzScanner(MrzScannerConfiguration.default())

    /**
     * Camera-frame entry points pass LIVE; still-image ones below pass SINGLE_SHOT.
     */
    override fun scan(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult? =
        scanner.scan(nv21, width, height, orientation, MrzScanningMode.LIVE)

    override fun scanInArea(
        nv21: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect,
    ): MrzScannerResult? = scanner.scanInArea(nv21, width, height, orientation, areaRect, MrzScanningMode.LIVE)

    override fun scanFromJpeg(
        image: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
    ): MrzScannerResult? =
        scanner.scanFromJpeg(image, width, height, orientation, MrzScanningMode.SINGLE_SHOT)

    override fun scanFromJpegInArea(
        image: ByteArray?,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect,
    ): MrzScannerResult? = scanner.scanFromJpegInArea(
        image, width, height, orientation, areaRect, MrzScanningMode.SINGLE_SHOT
    )

    /**
     * Input is raw BGR bytes; width and height describe the buffer as passed to the native
     * scanner.
     */
    override fun scanFromBgr(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MrzScannerResult? =
        scanner.scanFromBgr(bgr, width, height, orientation, MrzScanningMode.SINGLE_SHOT)

    override fun scanFromBitmap(bitmap: Bitmap?, orientation: Int): MrzScannerResult? =
        scanner.scanFromBitmap(bitmap, orientation, MrzScanningMode.SINGLE_SHOT)

    override fun parseString(mrzString: String): MrzScannerResult? =
        scanner.parseMrzString(mrzString)

    override fun copyCurrentConfiguration(): MrzScannerConfiguration = configuration.copy()

    /**
     * Replaces the native scanner, so later calls use the new settings; a call already running
     * keeps the old instance.
     */
    override fun setConfiguration(configuration: MrzScannerConfiguration) {
        this.configuration = configuration
        this.scanner = JniMrzScanner(configuration)
    }
}
