/*
 * Watches barcode scan results for camera frames and, while the controller is resumed, notifies it
 * on the main thread through barcodesScanned when barcodes are found and more than the capture
 * interval has passed since the last recorded capture. It returns false for every frame.
 */
package io.gallero.sdk.barcode

import camera.preview.FrameHandler
import android.os.SystemClock
import io.gallero.common.Result
import io.gallero.common.onSuccess

class AutoSnappingResultHandler(
    @JvmField val controller: BarcodeAutoSnappingController
) : BarcodeScannerFrameHandler.ResultHandler {

    /** Notifies the controller about scanned barcodes on the main thread. */
    fun postBarcodesScanned() {
        val handler = controller.mainThreadHandler
        handler.post { controller.barcodesScanned() }
    }

    override fun handle(result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame): Boolean {
        controller.logger.logMethod()

        if (result is Result.Success) {
            result.onSuccess {
                val data = it as BarcodeScannerResult
                if (controller.isResumed.get() &&
                    data.barcodes.isNotEmpty() &&
                    SystemClock.elapsedRealtime() - controller.lastCapture > controller.captureInterval.get()) {
                    // While lastCapture is still 0 the first qualifying result only stamps the
                    // time. With an interval of 1000 ms, results at 5000 and 6200 ms elapsed
                    // record 5000 first, then notify at 6200 because 1200 > 1000.
                    if (controller.lastCapture != 0L) {
                        postBarcodesScanned()
                    }
                    controller.lastCapture = SystemClock.elapsedRealtime()
                }
            }
        }

        return false
    }
}
