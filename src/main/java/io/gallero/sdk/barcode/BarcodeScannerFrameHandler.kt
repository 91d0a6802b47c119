/*
 * Throttles preview frames by wall-clock time, runs the scanner on each frame that passes, and
 * fans the single Result out to every registered handler. The returned Boolean tells the camera
 * whether any handler took the frame. handleFrame is synchronized on the object, while the handler
 * set has its own lock, so handlers can be added or removed while frames flow.
 */
package io.gallero.sdk.barcode

import camera.preview.FrameHandler
import camera.preview.FrameResultHandler
import io.gallero.common.Result
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs the barcode scanner on the preview frames, at most one frame per [scanningInterval]
 * milliseconds, and passes each result to every registered handler.
 */
class BarcodeScannerFrameHandler(
    private val barcodeScanner: BarcodeScanner
) : FrameHandler() {

    /**
     * A set, so adding the same handler twice registers it once.
     */
    private val handlers = mutableSetOf<ResultHandler>()

    /** The least time in milliseconds between two scanned frames; frames in between are skipped. */
    var scanningInterval: Long = 0

    private var lastScanTime = 0L

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        val now = System.currentTimeMillis()
        // For example, with scanningInterval 500 and the last scan at 1000, a frame at 1300 is
        // skipped (300 < 500) and a frame at 1500 is scanned. An interval of 0 scans every frame.
        if (now - lastScanTime < scanningInterval) return false
        // The time is stored before scanning, so the interval counts from the start of a scan,
        // however long that scan takes.
        lastScanTime = now
        return notifyHandlers(barcodeScanner.run(previewFrame.image), previewFrame)
    }

    fun interface ResultHandler : FrameResultHandler<BarcodeScannerResult>

    /** Returns false when the handler is already registered. */
    fun addResultHandler(handler: ResultHandler) = synchronized(handlers) { handlers.add(handler) }

    fun removeResultHandler(handler: ResultHandler) = synchronized(handlers) { handlers.remove(handler) }

    /** Every handler is called; the frame counts as processed if any handler took it. */
    private fun notifyHandlers(result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame): Boolean =
        processResult {
            synchronized(handlers) {
                var processed = false
                for (handler in handlers) {
                    // Uses or, not ||, so every handler still runs after one has returned true.
                    processed = processed or handler.handle(result, frame)
                }
                processed
            }
        }

    companion object {
        /** Attaches a barcode frame handler to the camera view, reusing one already attached. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, barcodeScanner: BarcodeScanner): BarcodeScannerFrameHandler {
            // If a handler is already attached it is reused and barcodeScanner is not used; that
            // handler keeps the scanner it was made with.
            val frameHandler = cameraView.getAttachedFrameHandler(BarcodeScannerFrameHandler::class.java)
                ?: BarcodeScannerFrameHandler(barcodeScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
