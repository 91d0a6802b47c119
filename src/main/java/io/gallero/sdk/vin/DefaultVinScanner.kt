package io.gallero.sdk.vin

import android.graphics.Rect
import io.gallero.vin.JniVinScanner

internal class DefaultVinScanner : VinScanner {
    /**
     * Starts from the default configuration, matching the configuration field below.
     */
    private var jniVinScanner: JniVinScanner = io.gallero.vin.JniVinScanner(VinScannerConfiguration.default())
    private var configuration: VinScannerConfiguration = VinScannerConfiguration.default()

    /**
     * Returns a copy so callers cannot change the stored configuration.
     */
    override fun copyCurrentConfiguration(): VinScannerConfiguration = configuration.copy()

    override fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?
    ): VinScannerResult? {
        return jniVinScanner.scan(nv21, width, height, orientation, finderRect)
    }

    override fun setConfiguration(configuration: VinScannerConfiguration) {
        this.configuration = configuration
        // The native scanner is rebuilt because it takes its configuration only at construction.
        this.jniVinScanner = io.gallero.vin.JniVinScanner(this.configuration)
    }
}
