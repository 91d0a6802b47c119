/*
 * Sends the current preview bitmap, if there is one, then waits the view's preview delay before
 * returning.
 */
package app.zenvotix

import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import kotlinx.coroutines.delay

internal suspend fun frameDelivery(
    view: GalleroMockCameraView,
) {
    val previewBitmap = view.previewBitmap
    if (previewBitmap != null) {
        view.deliverFrame(previewBitmap)
    }
    delay(view.previewDelayMs)
}
