package camera.preview

internal class SnapAnimationTrigger(
    private val captureView: CaptureView
) : CaptureCallback {

    override fun onImageCaptured() {
        // Posted to the view so the flash runs on its UI thread, whichever thread reports the
        // capture.
        captureView.post {
            playSnapAnimation(captureView)
        }
    }


    companion object {
        private fun playSnapAnimation(captureView: CaptureView) {
            captureView.snapAnimationView.flash()
        }
    }
}
