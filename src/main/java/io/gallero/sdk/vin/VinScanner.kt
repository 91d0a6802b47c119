package io.gallero.sdk.vin

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

interface VinScanner {

    fun copyCurrentConfiguration(): VinScannerConfiguration

    /**
     * Recognize VIN
     */
    fun run(image: ImageRef): Result<VinScannerResult>

    /**
     * Returns a failure result instead of throwing when the configuration is rejected.
     */
    fun setConfiguration(
        configuration: VinScannerConfiguration = VinScannerConfiguration()
    ): Result<Unit>

    /**
     * Removes all waiting recognition process tasks from the recognition queue.
     */
    fun cleanRecognitionQueue()

}
