/*
 * Resolves the configured frame image path and reports an empty path as an error. It rereads the
 * file only when nothing is loaded yet or the view asks for a reload.
 */
package app.zenvotix

import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import java.io.File

internal suspend fun frameFileLoader(view: GalleroMockCameraView) {
    val frameImagePath = view.configuration.resourceProvider.frameImagePath
    val path = view.checkFileSchema(frameImagePath)

    if (path.isEmpty()) {
        view.failWithError("Frame image path is empty. Please set a valid path in the configuration.")
        return
    }

    val file = File(path)
    if (view.isFrameFileInvalid(file)) return

    if (view.frameFileLength == 0L || view.shouldReloadFrame(path)) {
        view.readFrameFile(path)
    }
}
