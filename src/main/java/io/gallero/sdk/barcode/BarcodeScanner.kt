package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 * Scanning and configuration go through Result, so failures arrive as values instead of
 * exceptions.
 */
interface BarcodeScanner {

    /**
     * Set configuration for the barcode scanner.
     *
     * @param configuration Configuration object with settings you like this barcode scanner configured with.
     *
     * @returns Result telling whether the new configuration has been set.
     */
    fun setConfiguration(
        configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(),
    ): Result<Unit>

    /**
     * Provides a clone of the current configuration object which can be modified without any side effect.
     */
    fun copyCurrentConfiguration(): BarcodeScannerConfiguration

    /**
     * Run Barcode Scanner on given image.
     *
     * @param image Input image.
     *
     * @returns Result Containing BarcodeScanner Result.
     */
    fun run(
        image: ImageRef,
    ): Result<BarcodeScannerResult>

    /**
     * Clears the frame accumulation cache.
     */
    fun clearFrameAccumulationCache()
}
