/*
 * Wraps a native VIN recognizer. create builds the scanner and runs native initialization with the
 * configuration; only if that succeeds does it start the disposing timer and return the scanner.
 * The scanner keeps its own copy of the configuration. run, setConfiguration and
 * cleanRecognitionQueue are synchronized on the instance, so a reconfiguration never interleaves
 * with a recognition run.
 */
package io.gallero.sdk.vin

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkVinScanner private constructor(configuration: VinScannerConfiguration) :
    SelfDisposable(), VinScanner {

    companion object {

        /**
         * Creates an instance of [GalleroSdkVinScanner].
         */
        @JvmStatic
        fun create(
            configuration: VinScannerConfiguration = VinScannerConfiguration()
        ): Result<GalleroSdkVinScanner> {
            val scanner = GalleroSdkVinScanner(configuration)
            // On failure, the native init Result is returned as it is and the scanner is not
            // handed out.
            return when (val result: Result<Unit> = scanner.init()) {
                is Result.Failure -> result
                is Result.Success -> Result.Success(scanner.apply { startDisposingTimer() })
            }
        }
    }

    private var configuration: VinScannerConfiguration = configuration.copy()

    @Synchronized
    override fun cleanRecognitionQueue() = runDisposingNoFail { cleanRecognitionQueueNative() }

    override external fun disposeNative()

    /**
     * Creates a deep copy of the configuration.
     */
    override fun copyCurrentConfiguration(): VinScannerConfiguration = configuration.copy()

    override fun init(): Result<Unit> = initNative(configuration)

    @Synchronized
    override fun run(image: ImageRef): Result<VinScannerResult> = runDisposing { runNative(image) }

    @Synchronized
    override fun setConfiguration(
        configuration: VinScannerConfiguration
    ): Result<Unit> {
        // Native reinitialization comes first. The stored configuration is replaced and the timer
        // restarted only when it succeeds, so a failure leaves the previous configuration in
        // place.
        return when (val result: Result<Unit> = initNative(configuration)) {
            is Result.Failure -> result
            is Result.Success -> {
                this.configuration = configuration.copy()
                startDisposingTimer()
                Result.Success.UNIT
            }
        }
    }

    private external fun cleanRecognitionQueueNative()

    private external fun initNative(
        configuration: VinScannerConfiguration
    ): Result<Unit>

    private external fun runNative(image: ImageRef): Result<VinScannerResult>
}
