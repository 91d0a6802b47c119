package io.gallero.sdk.documentdata

import autosnapping.AutoSnappingController

import io.gallero.common.Result
import io.gallero.common.onSuccess
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 *  Controls the camera to fulfill the automatic document data extraction workflow.
 */
class DocumentDataAutoSnappingController : AutoSnappingController<DocumentDataAutoSnappingController.Param> {

    private val needDetachFromView: Boolean

    private val cameraView: IGalleroCameraView

    private val frameHandler: DocumentDataExtractorFrameHandler

    private val resultHandler: DocumentDataExtractorFrameHandler.ResultHandler =
        DocumentDataExtractorFrameHandler.ResultHandler { result, _ ->
            handleResult(result)
        }

    constructor(cameraView: IGalleroCameraView, frameHandler: DocumentDataExtractorFrameHandler) : this(cameraView, frameHandler, false)

    constructor(
        cameraView: IGalleroCameraView,
        frameHandler: DocumentDataExtractorFrameHandler,
        needDetachFromView: Boolean = false,
    ) : super(cameraView) {
        this.needDetachFromView = needDetachFromView
        this.cameraView = cameraView
        this.frameHandler = frameHandler
        this.isShakeDetectionEnabled = false
        this.sensitivity = 1.0f
        this.isForceAutofocusBeforeSnap = true
        // Registered at construction, so results start arriving at once; detach must be called to
        // unregister it.
        frameHandler.addResultHandler(resultHandler)
    }

    private fun handleResult(result: Result<DocumentDataExtractionResult>): Boolean {
        result.onSuccess { status ->
            if (isResumed.get())
                trySnap(Param(status = status.status))
            // Returns false in both paths; the result handler never claims the frame.
            return false
        }
        return false
    }

    /**
     * Detaches this controller from the view.
     */
    fun detach() {
        frameHandler.removeResultHandler(resultHandler)
        // Only controllers created by attach added the frame handler to the view, so only they
        // remove it; a handler passed by the caller stays attached.
        if (needDetachFromView) {
            cameraView.removeFrameHandler(frameHandler)
        }
    }

    data class Param(val status: DocumentDataExtractionStatus)

    /**
     * Only OK status feeds the snapping predicates; any other status resets them, so progress
     * toward a snap starts over after a non-OK frame.
     */
    override fun runPredicates(param: Param): Boolean = if (param.status in setOf(
            DocumentDataExtractionStatus.OK
        )) {
        super.runPredicates(param)
    } else {
        resetPredicates()
        false
    }

    companion object {
        /**
         *  @param cameraView The instance of the camera view to be controlled.
         *  @param documentDataExtractor an instance of [DocumentDataExtractor] to be used inside the frame handler.
         *
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, documentDataExtractor: DocumentDataExtractor): DocumentDataAutoSnappingController {
            // Reuses a frame handler already attached to the view so a second extractor handler is
            // not added; the given extractor is then unused, and detach leaves that handler attached.
            val attached = cameraView.getAttachedFrameHandler(DocumentDataExtractorFrameHandler::class.java)
            val frameHandler = attached ?: DocumentDataExtractorFrameHandler(documentDataExtractor)
            cameraView.addFrameHandler(frameHandler)
            return DocumentDataAutoSnappingController(cameraView, frameHandler, needDetachFromView = attached == null)
        }

        /**
         *  @param cameraView The instance of the camera view to be controlled.
         *  @param frameHandler an instance of [DocumentDataExtractorFrameHandler] to be used for autosnapping.
         *
         */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, frameHandler: DocumentDataExtractorFrameHandler): DocumentDataAutoSnappingController {
            cameraView.addFrameHandler(frameHandler)
            return DocumentDataAutoSnappingController(
                cameraView,
                frameHandler,
                needDetachFromView = true,
            )
        }
    }
}
