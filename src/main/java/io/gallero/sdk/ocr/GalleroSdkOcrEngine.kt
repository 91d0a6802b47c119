/*
 * Wraps native OCR behind OcrEngine. create() runs native initialization and returns any failure
 * unchanged, so only a successfully initialized engine gets its disposing timer started. run() is
 * synchronized, so recognition calls on one instance never overlap.
 */
package io.gallero.sdk.ocr

import io.gallero.common.Result
import io.gallero.core.SelfDisposable
import io.gallero.sdk.image.ImageRef

class GalleroSdkOcrEngine private constructor() : SelfDisposable(), OcrEngine {

    override fun init() =
        initNative()

    @Synchronized
    override fun run(
        image: ImageRef,
    ): Result<Page> =
        runDisposing {
            runNative(image)
        }

    private external fun initNative(): Result<Unit>

    override external fun disposeNative()

    private external fun runNative(
        image: ImageRef,
    ): Result<Page>

    companion object {

        @JvmStatic
        fun create(): Result<GalleroSdkOcrEngine> {
            val ocrEngine = GalleroSdkOcrEngine()
            val init = ocrEngine.init()
            if (init is Result.Failure) return init
            ocrEngine.startDisposingTimer()
            return Result.Success(ocrEngine)
        }
    }
}
