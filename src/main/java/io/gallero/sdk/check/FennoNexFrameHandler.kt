package io.gallero.sdk.check

import camera.preview.FrameHandler
import camera.preview.FrameHandler.Frame
import camera.preview.FrameResultHandler
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Frame handler that runs the check scanner on camera preview frames.
 */
class FennoNexFrameHandler(
        private val fennoNex: FennoNex
) : FrameHandler() {

    /**
     * Callback responsible for processing results returned by check scanner.
     */
    abstract class FennoNexResultHandler : ResultHandler {
        abstract override fun handle(result: Result<CheckScanningResult>, frame: Frame): Boolean
    }

    /**
     * Handler of results delivered by [FennoNexFrameHandler].
     *
     * @see [io.gallero.sdk.check.FennoNexFrameHandler]
     */
    fun interface ResultHandler : FrameResultHandler<CheckScanningResult> {
        /**
         * Called once result has been processed.
         *
         * @param result job result: either [CheckScanningResult] or error from processor.
         * @param frame frame the result was produced from.
         *
         * @return whether the result was handled.
         */
        override fun handle(result: Result<CheckScanningResult>, frame: Frame): Boolean
    }

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Result handlers notified for each processed frame.
     */
    private val handlers = mutableSetOf<ResultHandler>()

    /**
     * Returns true if at least one handler reported the result as handled.
     */
    private fun notifyHandlers(
            result: Result<CheckScanningResult>,
            frame: Frame
    ): Boolean = processResult {
        var wasHandled = false
        // Handlers are iterated under the same lock used by add/remove, so registration changes
        // cannot interleave with a notification pass.
        synchronized(handlers) {
            // every handler is called, even after one has handled the result
            handlers.forEach { wasHandled = wasHandled or it.handle(result, frame) }
        }
        wasHandled
    }

    /**
     * When set, a successful result without a cropped image carries a reference to the frame's
     * image (the check camera view sets it while it takes no high-resolution picture).
     */
    @Volatile
    private var returnFrameOnSuccess = false

    fun setReturnFrameOnSuccess(returnFrameOnSuccess: Boolean) {
        this.returnFrameOnSuccess = returnFrameOnSuccess
    }

    /**
     * Adds a result handler for processing results.
     */
    fun addResultHandler(handler: ResultHandler): Boolean = synchronized(handlers) { handlers.add(handler) }

    /**
     * Processes native frame using check scanner.
     *
     * @param previewFrame frame wrapper providing needed parameters.
     */
    @Synchronized override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()
        val result = fennoNex.run(previewFrame.image).let {
            if (returnFrameOnSuccess && it is Result.Success && it.data.croppedImage == null &&
                it.data.status == CheckMagneticInkStripScanningStatus.SUCCESS
            ) Result.Success(it.data.copy(croppedImage = ImageRef(previewFrame.image.uniqueId, true))) else it
        }

        return notifyHandlers(result = result, frame = previewFrame)
    }

    /**
     * Removes a result handler.
     */
    fun removeResultHandler(handler: ResultHandler): Boolean = synchronized(handlers) { handlers.remove(handler) }

    companion object {
        /**
         * Assembles frame handler if needed and binds it to camera view.
         */
        @JvmStatic
        fun attach(
                cameraView: IGalleroCameraView,
                fennoNex: FennoNex
        ): FennoNexFrameHandler {
            // Reuses a handler already attached to the view, in which case the passed scanner is
            // ignored and the existing handler keeps its own.
            val handler = cameraView.getAttachedFrameHandler(
                   FennoNexFrameHandler::class.java)
                    ?: FennoNexFrameHandler(fennoNex)

            cameraView.addFrameHandler(handler)

            return handler
        }
    }
}
