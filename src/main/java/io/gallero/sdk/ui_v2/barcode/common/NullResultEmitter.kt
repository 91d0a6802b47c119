package io.gallero.sdk.ui_v2.barcode.common

import frames.FrameSource
import io.gallero.sdk.barcode.BarcodeScannerResult
import p8.w_2

/**
 * Emitting null tells collectors of resultFlow that there is no current result.
 */
internal class NullResultEmitter(
    private val resultFlow: w_2<Pair<BarcodeScannerResult, FrameSource.Frame>?>,
) {
    suspend fun emitNull() {
        resultFlow.emit(null)
    }
}
