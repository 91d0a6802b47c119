package io.gallero.sdk.creditcard

import android.graphics.RectF
import camera.preview.FrameHandler
import camera.preview.FrameHandler.Frame
import camera.preview.FrameResultHandler
import io.gallero.common.Result
import io.gallero.common.mapSuccess
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.util.log.LoggerProvider

class CreditCardScannerFrameHandler
/**
 * Creates credit card scanner [FrameHandler] for processing camera frames with given [CreditCardScanner]
 *
 * @param creditCardScanner [CreditCardScanner] for processing camera frames.
 */
constructor(
    private val creditCardScanner: CreditCardScanner
) : FrameHandler() {

    private val logger = LoggerProvider.getLogger()
    // The set is insertion-ordered, so handlers are notified in registration order, and adding the
    // same handler twice has no effect.
    private val handlers: MutableSet<ResultHandler> = linkedSetOf()

    /**
     * Adds a new handler for credit card scanner results. Handler receives credit card scanner results
     * as a [Result.Success] with [CreditCardScanningResult].
     * or as a [Result.Failure]. Result from this handler is a [Boolean] flag that indicates if current processing frame is already handled.
     * Once handled - no further handlers will receive its data.
     *
     * @param handler credit card scanner result handler
     */
    fun addResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    /**
     * Removes given handler from set of registered handlers.
     *
     * @param handler credit card scanner handler to remove
     */
    fun removeResultHandler(handler: ResultHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    /**
     * Credit card scanner result base handler. Result could be [Result.Success] with [CreditCardScanningResult]
     * or [Result.Failure].
     */
    abstract class CreditCardScannerResultHandler : ResultHandler {
        abstract override fun handle(result: Result<CreditCardScanningResult>, frame: Frame): Boolean
    }

    /**
     * Processes every given camera frame and calls all attached handlers with result of processing frame
     * If processing result [Result] is a [Result.Success] then [Result.Success.data] subsequently is credit card scanner result
     * - [CreditCardScanningResult] or [Result.Failure]. Result for this function is a [Boolean] flag that indicates
     * if current processing frame is already handled.
     * Once handled - no further handlers will receive its data.
     *
     * @param previewFrame given preview frame
     */
    @Synchronized
    override fun handleFrame(previewFrame: Frame): Boolean {
        logger.logMethod()

        /** Run Credit Card Scanner on Frame */
        var result = creditCardScanner.run(previewFrame.image).mapSuccess {
            /** if successful and we have finder rect, apply it to detected quad */
            val finderRect = previewFrame.finderRect
            // The full-frame quad is replaced only when a finder rect exists. Without one, the
            // scanner result passes through unchanged.
            if (finderRect != null) {
                it.copy(
                    quadNormalized = mapPolygonToPointsArray(
                        it.quadNormalized,
                        previewFrame.width,
                        previewFrame.height,
                        previewFrame.frameOrientation,
                        RectF(finderRect)
                    )
                )
            } else it
        }

        /** notify all attached handlers */
        return notifyHandlers(result, previewFrame)
    }

    private fun notifyHandlers(
        result: Result<CreditCardScanningResult>,
        frame: Frame
    ): Boolean {
        return processResult {
            var handled = false
            // The lock is the same one used by add and remove, so the set cannot change while it
            // is being iterated. A handler that adds or removes handlers while the lock is held
            // runs on this same thread and still changes the set mid-iteration.
            synchronized(handlers) {
                // Every registered handler is called for every frame. The non-short-circuit `or`
                // still invokes later handlers after one returns true, and the result is true if
                // any handler returned true.
                handlers.forEach {
                    handled = handled or it.handle(result, frame)
                }
            }
            handled
        }
    }

    companion object {

        /**
         * Returns already attached or creates a new [CreditCardScannerFrameHandler] and attaches it to
         * [IGalleroCameraView], *if credit card scanner framehandler is already attached
         * to this [IGalleroCameraView], then simply returns existing one*
         *
         * @param cameraView               [IGalleroCameraView] where to attach a [FrameHandler] to process camera frames
         * @param creditCardScanner [CreditCardScanner] for processing camera frames.
         * @return                         [CreditCardScannerFrameHandler] credit card [CreditCardScanningResult] scanner [FrameHandler]
         */
        @JvmStatic
        fun attach(
            cameraView: IGalleroCameraView, creditCardScanner: CreditCardScanner
        ): CreditCardScannerFrameHandler {
            val existingCreditCardFrameHandler = cameraView.getAttachedFrameHandler(
                CreditCardScannerFrameHandler::class.java
            )
            // If a handler is already attached, it is returned and the scanner passed here is not
            // used. That handler keeps the scanner it was created with.
            val frameHandler =
                existingCreditCardFrameHandler ?: CreditCardScannerFrameHandler(creditCardScanner)

            // This runs whether the handler is new or already attached.
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }

    fun interface ResultHandler : FrameResultHandler<CreditCardScanningResult> {
        /**
         * Handles credit card scanner result for every processed frame from camera view.
         *
         * @param result credit card scanner result can be as a [Result.Success] with [CreditCardScanningResult]
         * or as a [Result.Failure]
         *
         * @return result is a [Boolean] flag that indicates if current processing frame is already handled.
         * Once handled - no further handlers will receive its data.
         */
        override fun handle(result: Result<CreditCardScanningResult>, frame: Frame): Boolean
    }
}
