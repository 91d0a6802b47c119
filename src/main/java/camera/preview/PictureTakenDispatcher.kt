package camera.preview

import android.graphics.PointF
import io.gallero.sdk.image.ImageRef

internal class PictureTakenDispatcher(
    private val captureView: CaptureView
) : PictureCallback2 {
    override fun onPictureTakenInternal(
        image: ImageRef, orientation: Int, finderRect: List<PointF>, mirrored: Boolean
    ) {
        // Only signals a capture; the image, orientation, finder and mirroring are ignored.
        captureView.captureCallback?.onImageCaptured()
    }
}
