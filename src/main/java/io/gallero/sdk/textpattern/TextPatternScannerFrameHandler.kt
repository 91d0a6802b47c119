/*
 * Runs a text pattern scanner on each camera preview frame and passes the result to registered
 * handlers. attach builds the frame handler and registers it with a camera view. handleFrame gives
 * the frame image to the scanner, and notifyHandlers then calls every handler while holding a lock
 * on the handler set. add, remove and clear take the same lock.
 */
package io.gallero.sdk.textpattern

import camera.preview.FrameHandler
import camera.preview.FrameHandler.Frame
import camera.preview.FrameResultHandler
import io.gallero.common.Result
import io.gallero.sdk.ui.camera.IGalleroCameraView

class TextPatternScannerFrameHandler(
        private val textPatternScanner: TextPatternScanner
) : FrameHandler() {
    /**
     * Because this is a set, adding the same handler twice keeps only one entry. Every access
     * locks on this set object.
     */
    private val resultHandlers: MutableSet<ResultHandler> = mutableSetOf()

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, textPatternScanner: TextPatternScanner) = TextPatternScannerFrameHandler(textPatternScanner)
                .also { cameraView.addFrameHandler(it) }
    }

    fun interface ResultHandler : FrameResultHandler<TextPatternScannerResult> {
        override fun handle(result: Result<TextPatternScannerResult>, frame: Frame): Boolean
    }

    abstract class TextPatternScannerResultHandler : ResultHandler {
        override abstract fun handle(result: Result<TextPatternScannerResult>, frame: Frame): Boolean
    }

    private fun notifyHandlers(result: Result<TextPatternScannerResult>, frame: Frame): Boolean {
        return processResult {
            synchronized(resultHandlers) {
                // Infix or evaluates both sides, so each handler runs even after an earlier one
                // returns true. The fold is true if any handler returned true, and false when the
                // set is empty.
                resultHandlers.fold(false) { resultAcc, handler -> resultAcc or handler.handle(result, frame) }
            }
        }
    }

    fun addResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) {
        resultHandlers.add(resultHandler)
    }

    fun clearResultHandlers() = synchronized(resultHandlers) {
        resultHandlers.clear()
    }

    /**
     * Locks on this instance, so frames are scanned one at a time. The handler-set lock is taken
     * separately inside notifyHandlers.
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean = notifyHandlers(textPatternScanner.run(previewFrame.image), previewFrame)

    fun removeResultHandler(resultHandler: ResultHandler) = synchronized(resultHandlers) {
        resultHandlers.remove(resultHandler)
    }
}
