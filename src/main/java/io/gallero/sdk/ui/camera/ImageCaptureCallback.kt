/*
 * Handles CameraX capture results for GalleroCameraXView. On success it queues UI feedback (an
 * optional snap flash and the captureCallback notice) with post, and separately decodes the first
 * image plane on ioExecutor. The decoded image goes to every picture callback together with
 * rotation, finder rect and mirroring. Failures are logged and reported as a cancelled
 * take-picture.
 */
package io.gallero.sdk.ui.camera

import androidx.camera.core.ImageProxy
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.ImageRef
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException

internal class ImageCaptureCallback(private val cameraView: GalleroCameraXView) : ImageCapture.OnImageCapturedCallback() {
    override fun onCaptureSuccess(image: ImageProxy) {
        // Once ioExecutor is shut down the capture is dropped, and neither the flash nor any
        // callback runs.
        if (cameraView.ioExecutor.isShutdown) return

        cameraView.apply {
            // The posted UI work and the ioExecutor task below are queued independently, so
            // neither is ordered before the other.
            post {
                if (cameraView.snapAnimationEnabled) cameraView.snapFlashView.flash()

                captureCallback?.onImageCaptured()

                logger.d("GalleroCameraXView", "External CaptureCallback (no-param notifier-method) called.")
            }
            ioExecutor.execute {
                // The buffer is loaded eagerly from the first plane, as the use block closes the
                // image (returning its buffer to the camera) right afterwards.
                val imageRef: ImageRef =
                    image.use { i ->
                        ImageRef.CREATOR.fromEncodedBuffer(
                            i.planes[0]
                                .buffer,
                            BufferImageLoadOptions(
                                bufferLoadMode = BufferLoadMode.EAGER
                            )
                        )
                    }

                // Every registered picture callback receives the same ImageRef instance.
                pictureCallbacks.forEach {
                    it.onPictureTakenInternal(
                        imageRef,
                        image.imageInfo.rotationDegrees,
                        finderRect,
                        mirrored,
                    )
                }
                logger.d("GalleroCameraXView", "'onPictureTaken' method for all pictureCallbacks called, image data passed.")
            }
        }
    }


    override fun onError(exception: ImageCaptureException) {
        cameraView.logger.e("GalleroCameraXView", "Photo capture failed: ${exception.message}")
        cameraView.logger.logException(exception)
        // Tells take-picture listeners that no picture will arrive for this request.
        cameraView.notifyTakePictureCancelled()
    }
}
