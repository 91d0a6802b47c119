package io.gallero.sdk.ui_v2.barcode.common

import frames.FrameSource
import io.gallero.sdk.barcode.BarcodeScannerResult
import p8.w_2

/**
 * Binds one result and its frame so they are emitted together as a single pair.
 */
internal class ScanResultEmitter(
    private val resultFlow: w_2<Pair<BarcodeScannerResult, FrameSource.Frame>?>,
    private val result: BarcodeScannerResult,
    private val frame: FrameSource.Frame,
) {
    /**
     * Suspends until resultFlow accepts the pair.
     */
    suspend fun emitResult() {
        resultFlow.emit(Pair(result, frame))
    }
}
