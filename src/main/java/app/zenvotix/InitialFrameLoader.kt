/*
 * Runs frameSourceLoader for the given path on the Main dispatcher, suspending until it finishes.
 */
package app.zenvotix

import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initialFrameLoader(
    view: GalleroMockCameraView,
    framePath: String
) {
    withContext(Dispatchers.Main) {
        frameSourceLoader(view, framePath)
    }
}
