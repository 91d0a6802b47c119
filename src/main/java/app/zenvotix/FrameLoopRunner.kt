/*
 * Loads the frame once before looping so the first delivery has data. Before each step it checks
 * cancellation and the view's error state, delivering on Default and reloading on IO.
 */
package app.zenvotix

import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

// Alternates between loading the frame file and delivering it until cancelled.
internal suspend fun frameLoopRunner(
    scope: CoroutineScope, view: GalleroMockCameraView) {
    scope.ensureActive()
    view.ensureNoError(scope)
    withContext(Dispatchers.IO) {
        frameFileLoader(view)
    }
    // This loop has no break, so it ends only through an exception such as cancellation.
    while (true) {
        scope.ensureActive()
        view.ensureNoError(scope)
        withContext(Dispatchers.Default) {
            frameDelivery(view)
        }
        scope.ensureActive()
        view.ensureNoError(scope)
        withContext(Dispatchers.IO) {
            frameFileLoader(view)
        }
    }
}
