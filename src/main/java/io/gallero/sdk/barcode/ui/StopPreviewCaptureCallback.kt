package io.gallero.sdk.barcode.ui

import camera.preview.CaptureCallback

/**
 * Stop the preview after taking a picture.
 *
 * @param view The scan screen's view
 */
class StopPreviewCaptureCallback(private val view: BarcodeScanAndCountView) : CaptureCallback {
    /**
     * Runs once a picture is taken; the camera preview is stopped.
     */
    override fun onImageCaptured() {
        view.binding.galleroCameraView.stopPreview()
    }
}
