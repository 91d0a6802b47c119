/*
 * Wraps a native check scanner whose configuration is kept on the Kotlin side. create builds the
 * instance and runs initNative with the stored configuration. If that fails, create returns the
 * failure unchanged; otherwise it starts the disposing timer. run and setConfiguration are
 * synchronized on the instance, so a scan and a reconfiguration never overlap.
 */
package io.gallero.sdk.check

import androidx.annotation.Keep
import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

@Keep
internal class GalleroSdkFennoNex private constructor(configuration: FennoNexConfiguration) : SelfDisposable(), FennoNex {
    private var _configuration = configuration.clone()

    override fun copyCurrentConfiguration(): FennoNexConfiguration = _configuration.clone()

    private external fun initNative(configuration: FennoNexConfiguration): Result<Unit>
    private external fun runNative(image: ImageRef): Result<CheckScanningResult>
    external override fun disposeNative()

    companion object {
        @JvmStatic
        fun create(configuration: FennoNexConfiguration = FennoNexConfiguration()): Result<GalleroSdkFennoNex> {
            val fennoNex = GalleroSdkFennoNex(configuration)
            when (val initResult = fennoNex.init()) {
                is Result.Failure -> return initResult
                is Result.Success -> Unit
            }
            fennoNex.startDisposingTimer()
            return Result.Success(fennoNex)
        }
    }

    override fun init(): Result<Unit> = initNative(_configuration)

    @Synchronized
    override fun run(image: ImageRef): Result<CheckScanningResult> {
        return runDisposing {
            runNative(image)
        }
    }

    @Synchronized
    override fun setConfiguration(configuration: FennoNexConfiguration): Result<Unit> {
        // The native side is reinitialized first. On failure the stored configuration stays as it
        // was; only on success is a clone() stored and the timer restarted.
        when (val result = initNative(configuration)) {
            is Result.Failure -> return result
            is Result.Success -> {
                _configuration = configuration.clone()
                startDisposingTimer()
                return Result.Success.UNIT
            }
        }
    }
}
