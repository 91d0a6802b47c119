/*
 * Holds one scanned result with the camera frame it came from and emits them into the shared
 * result flow.
 */
package io.gallero.sdk.ui_v2.barcode.common

import camera.preview.FrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import kotlinx.coroutines.flow.MutableSharedFlow

internal class ScanResultEmitter(
    private val resultFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>,
    private val result: BarcodeScannerResult,
    private val frame: FrameHandler.Frame,
) {
    /**
     * Each call emits a new Pair of the same result and frame.
     */
    suspend fun emitResult() {
        resultFlow.emit(Pair(result, frame))
    }
}
