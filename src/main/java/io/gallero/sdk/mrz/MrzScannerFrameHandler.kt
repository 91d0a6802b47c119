/*
 * Connects a camera preview to an MrzScanner. Each frame given to handleFrame is run through the
 * scanner, and the Result, whether success or failure, is offered to every registered
 * ResultHandler together with the frame. Handlers live in a set guarded by its own lock, so adding
 * or removing one waits for any notification in progress. attach reuses a handler already attached
 * to the camera view when there is one; in that case its mrzScanner argument is ignored.
 */
package io.gallero.sdk.mrz

import camera.preview.FrameHandler
import camera.preview.FrameResultHandler
import io.gallero.common.Result
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

class MrzScannerFrameHandler(
    private val mrzScanner: MrzScanner
) : FrameHandler() {

    private val handlers = mutableSetOf<ResultHandler>()

    private val logger: Logger = LoggerProvider.getLogger()

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
        logger.logMethod()
        return notifyHandlers(mrzScanner.run(previewFrame.image) ,previewFrame)
    }

    fun interface ResultHandler : FrameResultHandler<MrzScannerResult>

    abstract class MrzScannerResultHandler : ResultHandler

    /**
     * Returns false when the handler is already registered, since handlers is a set.
     */
    fun addResultHandler(handler: ResultHandler) = synchronized(handlers) {
        return@synchronized handlers.add(handler)
    }

    fun removeResultHandler(handler: ResultHandler) = synchronized(handlers) {
        return@synchronized handlers.remove(handler)
    }

    private fun notifyHandlers(result: Result<MrzScannerResult>, frame: FrameHandler.Frame): Boolean =
        processResult {
            synchronized(handlers) {
                var processed = false
                for (handler in handlers) {
                    // The non-short-circuit or calls every handler even after one returns true.
                    // The frame counts as processed if any handler returns true.
                    processed = processed or handler.handle(result, frame)
                }
                return@synchronized processed
            }
        }

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, mrzScanner: MrzScanner): MrzScannerFrameHandler {
            var frameHandler =
                cameraView.getAttachedFrameHandler(MrzScannerFrameHandler::class.java)
            if (frameHandler == null) {
                frameHandler = MrzScannerFrameHandler(mrzScanner)
            }
            // addFrameHandler is called in both branches, including for a handler that was already
            // attached.
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
