/*
 * Runs the document scanner on each preview frame, under the instance lock, and fans the result
 * out to a set of registered result handlers. The frame counts as processed if any handler says
 * so, and every handler still runs. attach first looks on the camera view for an instance of this
 * class, so several users share one scanner run per frame; an instance found there keeps the
 * scanner it was built with.
 */
package io.gallero.sdk.document

import android.graphics.PointF
import camera.preview.FrameHandler
import camera.preview.FrameResultHandler
import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs the document scanner on each preview frame and passes the detection to every registered
 * handler; attach reuses an instance already on the camera view.
 */
class DocumentScannerFrameHandler(
    private val documentScanner: DocumentScanner
) : FrameHandler() {

    /**
     * A set, so registering the same handler twice keeps one entry. Adding, removing and iterating
     * all lock the set itself, which is a separate lock from the one handleFrame holds.
     */
    private val handlers = mutableSetOf<ResultHandler>()

    @Synchronized
    override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean =
        notifyHandlers(documentScanner.run(previewFrame.image), previewFrame)

    fun interface ResultHandler : FrameResultHandler<DocumentDetectionResult>

    /** What the classic scanner view reports of one analysed frame. */
    data class DetectedFrame(val detectionStatus: DocumentDetectionStatus, val polygon: List<PointF>)

    fun addResultHandler(handler: ResultHandler) = synchronized(handlers) { handlers.add(handler) }

    fun removeResultHandler(handler: ResultHandler) = synchronized(handlers) { handlers.remove(handler) }

    private fun notifyHandlers(result: Result<DocumentDetectionResult>, frame: FrameHandler.Frame): Boolean =
        processResult {
            synchronized(handlers) {
                var processed = false
                for (handler in handlers) {
                    // The non-short-circuit or makes every handler see the result, even after an
                    // earlier one has returned true.
                    processed = processed or handler.handle(result, frame)
                }
                processed
            }
        }

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, documentScanner: DocumentScanner): DocumentScannerFrameHandler {
            // Looks the handler up by class, so a DocumentScannerFrameHandler already attached is
            // reused along with its scanner and its registered handlers.
            val frameHandler = cameraView.getAttachedFrameHandler(DocumentScannerFrameHandler::class.java)
                ?: DocumentScannerFrameHandler(documentScanner)
            cameraView.addFrameHandler(frameHandler)
            return frameHandler
        }
    }
}
