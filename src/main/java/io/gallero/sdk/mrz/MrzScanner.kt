package io.gallero.sdk.mrz

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/**
 *  A simple MRZ scanner that scans MRZ codes and returns the result synchronously.
 */
interface MrzScanner {

    /**
     * Runs the MRZ scanner on a given image.
     *
     * @param image The input image to run the MRZ scanner on.
     * @return `Result<MrzScannerResult>`
     * containing `MrzScannerResult` object if success.
     */
    fun run(image: ImageRef): Result<MrzScannerResult>

    /**
     * Clears the current result state.
     */
    fun clearResult()

    /**
     * Sets the new configuration parameters for MrzScanner.
     */
    fun setConfiguration(configuration: MrzScannerConfiguration = MrzScannerConfiguration()): Result<Unit>

    /**
     * Returns a **copy** of current `MrzScannerConfiguration` object.
     *
     * You may use the returned object to change some parameters and
     * call `MrzScanner::setConfiguration` again.
     */
    fun copyCurrentConfiguration(): MrzScannerConfiguration
}
