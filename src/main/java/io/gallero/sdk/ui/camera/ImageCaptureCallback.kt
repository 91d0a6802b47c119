package io.gallero.sdk.ui.camera

import androidx.camera.core.d_2
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.BufferLoadMode
import io.gallero.sdk.image.ImageRef
import z.m0_2
import z.o0_2

internal class ImageCaptureCallback(private val cameraView: GalleroCameraXView) : m0_2.e_2() {
    override fun onCaptureSuccess(image: d_2) {
        // Skips all work once the IO executor has shut down. Submitting to it would otherwise be
        // rejected.
        if (cameraView.ioExecutor.isShutdown) return

        cameraView.apply {
            // UI feedback runs on the view's thread, while decoding runs on the IO executor. The
            // two parts are not ordered relative to each other.
            post {
                if (cameraView.snapAnimationEnabled) cameraView.snapFlashView.playAnimation()

                captureCallback?.onImageCaptured()

                logger.d("GalleroCameraXView", "External CaptureCallback (no-param notifier-method) called.")
            }
            ioExecutor.execute {
                // The buffer is loaded lazily from the first plane. The use block closes the image
                // afterwards.
                val imageRef: ImageRef =
                    image.use { i ->
                        ImageRef.CREATOR.fromEncodedBuffer(
                            i.p()[0]
                                .c(),
                            BufferImageLoadOptions(
                                bufferLoadMode = BufferLoadMode.LAZY
                            )
                        )
                    }

                // Reads rotation metadata from the image after use has closed it.
                pictureCallbacks.forEach {
                    it.onPictureTakenInternal(
                        imageRef,
                        image.a0().e(),
                        finderRect,
                        previewSize,
                    )
                }
                logger.d("GalleroCameraXView", "'onPictureTaken' method for all pictureCallbacks called, image data passed.")
            }
        }
    }


    override fun onError(exception: o0_2) {
        cameraView.logger.e("GalleroCameraXView", "Photo capture failed: ${exception.message}")
        cameraView.logger.logException(exception)
        // Capture failures are logged and reported as a cancelled take-picture. No picture
        // callbacks are called.
        cameraView.notifyTakePictureCancelled()
    }
}
