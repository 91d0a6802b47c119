package io.gallero.sdk.document

import camera.preview.FrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Takes the preview frames of a camera view for the document camera's analysis (the analysis decides the
 * auto-snap); [cleanup] detaches it from the camera view.
 */
class DocumentAutoSnappingController(
    private val cameraView: IGalleroCameraView,
    private val onFrame: (FrameHandler.Frame) -> Unit,
) : FrameHandler() {

    override fun handleFrame(frame: FrameHandler.Frame): Boolean {
        onFrame(frame)
        return false
    }

    fun cleanup() = cameraView.removeFrameHandler(this)

    companion object {
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, onFrame: (FrameHandler.Frame) -> Unit): DocumentAutoSnappingController =
            DocumentAutoSnappingController(cameraView, onFrame).also { cameraView.addFrameHandler(it) }
    }
}
