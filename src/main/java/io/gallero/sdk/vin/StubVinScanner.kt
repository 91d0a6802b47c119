package io.gallero.sdk.vin

import android.graphics.Rect

/**
 * Does nothing: scan always returns null and configuration changes are ignored.
 */
internal class StubVinScanner : VinScanner {
    /**
     * Always the default, since setConfiguration keeps nothing.
     */
    override fun copyCurrentConfiguration(): VinScannerConfiguration = VinScannerConfiguration.default()

    override fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect?
    ): VinScannerResult? = null

    override fun setConfiguration(configuration: VinScannerConfiguration) {}
}
