/*
 * Waits 400 ms, then recalculates the preview size unless the given scope was cancelled meanwhile.
 */
package app.zenvotix

import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

internal suspend fun delayedPreviewRestart(scope: CoroutineScope, view: GalleroMockCameraView) {
    delay(400)
    scope.ensureActive()
    view.calculatePreviewSize()
}
