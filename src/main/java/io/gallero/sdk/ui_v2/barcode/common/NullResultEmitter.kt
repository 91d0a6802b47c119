/*
 * Pushes null into the shared flow of scan result and frame pairs.
 */
package io.gallero.sdk.ui_v2.barcode.common

import camera.preview.FrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import kotlinx.coroutines.flow.MutableSharedFlow

internal class NullResultEmitter(
    private val resultFlow: MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>?>,
) {
    /**
     * Suspends while the flow's buffer has no room, as MutableSharedFlow.emit does.
     */
    suspend fun emitNull() {
        resultFlow.emit(null)
    }
}
