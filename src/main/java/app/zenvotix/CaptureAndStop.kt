/*
 * After a short pause, captures an image on the IO dispatcher, hands it to the frame handler on
 * Default, then stops the preview. A null capture reports an error and leaves the preview running.
 */
package app.zenvotix

import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun captureAndStop(view: GalleroMockCameraView) {
    delay(200)
    val captureImageRef: ImageRef? =
        withContext(Dispatchers.IO) { captureImageTask(view) }

    if (captureImageRef != null) {
        withContext(Dispatchers.Default) {
            capturedFrameHandler(view, captureImageRef)
        }
    } else {
        view.failWithError("Failed to load captured image. Please check your configuration.")
        return
    }
    view.stopPreview()
}
