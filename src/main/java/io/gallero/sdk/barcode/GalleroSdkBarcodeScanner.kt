package io.gallero.sdk.barcode

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

/**
 * Barcode Scanning API
 *
 * This class implements the Barcode / QR Code scanning functionality of [BarcodeScanner].
 *
 * @param[configuration] Configuration of the new instance
 */
class GalleroSdkBarcodeScanner private constructor(
    configuration: BarcodeScannerConfiguration
) : SelfDisposable(), BarcodeScanner {

    /**
     * The configuration is cloned so that a caller changing its object later does not change the
     * state seen by this scanner.
     */
    private var configuration = configuration.clone()

    companion object {

        /**
         * Creates a new instance of [GalleroSdkBarcodeScanner].
         *
         * @param[configuration] The configuration of the new instance,
         *                       default = a [BarcodeScannerConfiguration] with default values.
         *
         * @return if successful a [Result.Success] wrapped instance of the [GalleroSdkBarcodeScanner]
         *         otherwise a [Result.Failure] wrapping the encountered error is returned.
         */
        @JvmStatic
        fun create(
            configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration()
        ): Result<GalleroSdkBarcodeScanner> {
            val scanner = GalleroSdkBarcodeScanner(configuration)
            // On init failure the failure is returned and the timer never starts for the discarded
            // instance.
            val result = scanner.init()
            if (result is Result.Failure) {
                return result
            }
            scanner.startDisposingTimer()
            return Result.Success(scanner)
        }
    }

    /**
     * Clears any internal barcode frame accumulation cache (in case you have enabled frame accumulation).
     */
    @Synchronized override fun clearFrameAccumulationCache() = runDisposingNoFail { clearFrameAccumulationCacheNative() }

    /**
     * Returns a clone, so changes to it take effect only through setConfiguration.
     */
    override fun copyCurrentConfiguration(): BarcodeScannerConfiguration = configuration.clone()

    override fun init(): Result<Unit> = initNative(configuration)

    @Synchronized override fun run(image: ImageRef): Result<BarcodeScannerResult> = runDisposing { runNative(image) }

    /**
     * Updates the configuration with the given [BarcodeScannerConfiguration].
     *
     * @return [Result.Success] if updated successfully, [Result.Failure] otherwise.
     */
    @Synchronized override fun setConfiguration(configuration: BarcodeScannerConfiguration): Result<Unit> {
        // The stored configuration is replaced only after native init succeeds, which keeps it in
        // step with the native state.
        val result = initNative(configuration)
        if (result is Result.Failure) {
            return result
        }
        this@GalleroSdkBarcodeScanner.configuration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    private external fun clearFrameAccumulationCacheNative()

    private external fun initNative(configuration: BarcodeScannerConfiguration): Result<Unit>

    private external fun runNative(image: ImageRef): Result<BarcodeScannerResult>

    external override fun disposeNative()
}
