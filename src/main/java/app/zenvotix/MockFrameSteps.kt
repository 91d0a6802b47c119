/*
 * These are four steps of the mock camera view's capture and display path: loading the picture,
 * passing it to the callbacks, showing an error, and showing a loaded frame.
 */
package app.zenvotix

import android.graphics.Color
import android.view.View
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

/** Loads the picture the mock camera "takes" (the configured captured image); null when it cannot. */
internal fun captureImageTask(view: GalleroMockCameraView): ImageRef? = view.loadTakenPictureImage()

/** Hands the taken picture to the capture callback and the picture callbacks, as the camera view does. */
internal fun capturedFrameHandler(view: GalleroMockCameraView, image: ImageRef) {
    // The capture callback runs later on the view's thread through post. The picture callbacks run
    // at once on the caller's thread, with an empty list and false.
    view.post { view.captureCallback?.onImageCaptured() }
    view.pictureCallbacks.forEach { it.onPictureTakenInternal(image, view.pictureOrientation, emptyList(), false) }
}

/** Shows the error state: the frame area turns red in place of the frame. */
internal fun frameSourceLoader(view: GalleroMockCameraView, message: String) {
    with(view.viewBinding.imageView) {
        // Clearing the bitmap lets the red background show, and the message becomes the content
        // description.
        setImageBitmap(null)
        setBackgroundColor(Color.RED)
        contentDescription = message
        visibility = View.VISIBLE
    }
}

/** A frame is loaded: the finder and polygon views follow its size, and the camera counts as opened. */
internal fun presentFrame(view: GalleroMockCameraView) {
    view.adjustNestedViewsSize()
    view.cameraOpenCallback?.onCameraOpened()
}
