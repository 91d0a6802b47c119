/*
 * Wraps a native document scanner behind synchronized calls. The companion's create builds an
 * instance, initializes the native side with its configuration, and starts the disposing timer
 * only after that succeeds. Detection, scanning and result clearing run their native calls inside
 * disposing helpers inherited from SelfDisposable. Reconfiguration repeats native initialization
 * before storing the new configuration.
 */
package io.gallero.sdk.documentscanner

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkDocumentScanner private constructor(configuration: DocumentScannerConfiguration) :
    SelfDisposable(), DocumentScanner {

    private external fun initNative(configuration: DocumentScannerConfiguration): Result<Unit>
    private external fun runNative(image: ImageRef): Result<DocumentDetectionResult>
    private external fun scanNative(image: ImageRef): Result<DocumentScanningResult>
    private external fun clearResultNative()
    override external fun disposeNative()

    private var configuration = configuration.clone()

    companion object {
        @JvmStatic
        fun create(configuration: DocumentScannerConfiguration = DocumentScannerConfiguration()): Result<GalleroSdkDocumentScanner> {
            val instance = GalleroSdkDocumentScanner(configuration)
            val result = instance.init()
            // A failed native init is returned as is, so the caller gets no instance and its
            // disposing timer is never started.
            if (result is Result.Failure) return result
            instance.startDisposingTimer()
            return Result.Success(instance)
        }
    }

    override fun init(): Result<Unit> =
        initNative(configuration)

    @Synchronized
    override fun run(image: ImageRef): Result<DocumentDetectionResult> =
        runDisposing { runNative(image) }

    @Synchronized
    override fun scan(image: ImageRef): Result<DocumentScanningResult> =
        runDisposing { scanNative(image) }

    @Synchronized
    override fun clearResult() =
        runDisposingNoFail { clearResultNative() }

    @Synchronized
    override fun setConfiguration(configuration: DocumentScannerConfiguration): Result<Unit> {
        // Native init runs before the stored configuration is replaced, so on failure
        // copyCurrentConfiguration still returns the previous settings.
        val result = initNative(configuration)
        if (result is Result.Failure)
            return result
        this.configuration = configuration.clone()
        // The timer starts again after a successful re-init, matching the order used in create.
        startDisposingTimer()
        return Result.Success.UNIT
    }

    override fun copyCurrentConfiguration(): DocumentScannerConfiguration =
        configuration.clone()

}
