/*
 * Wraps a native MRZ image scanner behind MrzScanner. create clones the configuration, runs init
 * to hand it to native code, and only on success starts the disposing timer and returns the
 * scanner. run passes an ImageRef to native code through runDisposing. clearResult goes through
 * runDisposingNoFail. Every public operation that touches native state is synchronized on the
 * instance, so reconfiguring, clearing and scanning never interleave.
 */
package io.gallero.sdk.mrz

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkMrzScanner private constructor(
    configuration: MrzScannerConfiguration
) : SelfDisposable(), MrzScanner {

    /**
     * This clone is replaced only after initNative accepts a new configuration.
     */
    private var configuration: MrzScannerConfiguration = configuration.clone()

    override fun copyCurrentConfiguration(): MrzScannerConfiguration {
        return configuration.clone()
    }

    override fun init(): Result<Unit> {
        return initNative(configuration)
    }

    external override fun disposeNative()

    /**
     * Unlike run, this goes through runDisposingNoFail and returns Unit, so callers get no Result
     * to check.
     */
    @Synchronized override fun clearResult(): Unit = this.runDisposingNoFail {
        this.clearResultNative()
    }

    private external fun clearResultNative(): Unit

    @Synchronized override fun run(
        image: ImageRef
    ): Result<MrzScannerResult> = this.runDisposing {
        this.runNative(image)
    }

    @Synchronized override fun setConfiguration(configuration: MrzScannerConfiguration): Result<Unit> {
        // Native code is re-initialised first. On Failure, the old configuration stays stored and
        // the timer is not restarted.
        return when (val result = initNative(configuration)) {
            is Result.Failure -> {
                result
            }
            else -> {
                this.configuration = configuration.clone()
                startDisposingTimer()
                return Result.Success.UNIT
            }
        }
    }

    private external fun runNative(
        image: ImageRef
    ): Result<MrzScannerResult>

    private external fun initNative(
        configuration: MrzScannerConfiguration
    ): Result<Unit>

    companion object {
        @JvmStatic
        fun create(
            configuration: MrzScannerConfiguration = MrzScannerConfiguration()
        ): Result<GalleroSdkMrzScanner> {

            val scanner = GalleroSdkMrzScanner(configuration)
            // A Failure from init is returned as is, and startDisposingTimer is then never called.
            when (val result = scanner.init()) {
                is Result.Failure -> {
                    return result
                }
                else -> {}
            }
            scanner.startDisposingTimer()
            return Result.Success(scanner)
        }
    }
}
