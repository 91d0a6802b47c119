/*
 * Wraps a native credit card scanner. Scanning, clearing and configuration calls go to external
 * functions. The class keeps a clone of the last configuration that native init accepted.
 * Instances come only from create, which runs init and starts the disposing timer, or returns
 * init's failure in place of a scanner.
 */
package io.gallero.sdk.creditcard

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkCreditCardScanner private constructor(
        configuration: CreditCardScannerConfiguration
) : SelfDisposable(), CreditCardScanner {

    private var configuration = configuration.clone()

    @Synchronized
    override fun run(image: ImageRef): Result<CreditCardScanningResult> =
        runDisposing { runNative(image) }


    @Synchronized
    override fun clearResult() =
        runDisposingNoFail { clearResultNative() }

    @Synchronized
    override fun setConfiguration(configuration: CreditCardScannerConfiguration): Result<Unit> {
        // Native init runs first. If it fails, the stored configuration and the timer stay as they
        // were.
        val result = initNative(configuration)
        if (result is Result.Failure) {
            return result
        }
        this.configuration = configuration.clone()
        startDisposingTimer()
        return Result.Success.UNIT
    }

    /**
     * Returns a clone, so a caller's changes do not reach the stored configuration.
     */
    override fun copyCurrentConfiguration(): CreditCardScannerConfiguration =
        configuration.clone()

    private external fun initNative(configuration: CreditCardScannerConfiguration): Result<Unit>
    private external fun clearResultNative()
    private external fun runNative(image: ImageRef): Result<CreditCardScanningResult>
    external override fun disposeNative()

    /**
     * Applies the configuration stored at construction, which is the clone taken of create's
     * argument.
     */
    override fun init() = initNative(configuration)

    companion object {
        @JvmStatic
        fun create(configuration: CreditCardScannerConfiguration = CreditCardScannerConfiguration()): Result<GalleroSdkCreditCardScanner> {
            val scanner = GalleroSdkCreditCardScanner(configuration)
            val result = scanner.init()
            if (result is Result.Failure) {
                return result
            }
            scanner.startDisposingTimer()
            return Result.Success(scanner)
        }
    }
}
